/*
 * OPPO notch handling: the notch is detected from a package-manager system feature, and when one
 * is present fixed 80-pixel values are used for the landscape insets and the status bar height. In
 * natural orientation a notched device always reports a status bar, which skips the base class's
 * full-screen flag check.
 */
package com.obmetro.sdk.utils.notch;

import android.app.Activity;
import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

public class OppoNotchHelper extends NotchHelper {

    public OppoNotchHelper(Activity activity) {
        super(activity);
    }

    @Override
    public int[] getInsets() {
        int left = 0, top = 0, right = 0, bottom = 0;
        if (hasNotch()) {
            int rotation = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            switch (rotation) {
                case Surface.ROTATION_90:
                    // At 90 degrees the inset is 80 on the left; at 270 degrees it is a top of
                    // -80, which getScreenRect adds to the width, so the width shrinks by 80.
                    left = 80;
                    break;
                case Surface.ROTATION_270:
                    top = -80;
                    break;
                default:
                    break;
            }
        }
        return new int[] {left, top, right, bottom};
    }

    @Override
    public boolean hasStatusBar() {
        int rotation = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        if (rotation == Surface.ROTATION_0 && hasNotch()) {
            return true;
        }
        return super.hasStatusBar();
    }

    @Override
    public int getStatusBarHeight() {
        // On notched devices a fixed 80 px replaces the system dimension lookup.
        if (hasNotch()) {
            return 80;
        }
        return super.getStatusBarHeight();
    }

    //判断有无刘海屏
    public boolean hasNotch() {
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }
}

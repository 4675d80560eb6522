/*
 * Handles Oppo notches, detected through a package manager system feature, using a fixed inset of
 * 80 in landscape. Both landscape rotations make getSafeRect shrink the width by 80: ROTATION_90
 * puts 80 in slot 0, and ROTATION_270 puts -80 in slot 1.
 */
package okxx.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.Surface;
import android.view.WindowManager;

public class OppoNotchAdapter extends NotchAdapter {

    public OppoNotchAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int[] getNotchInsets() {
        int[] insets = new int[]{0, 0, 0, 0};
        if (hasOppoNotch()) {
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            int rotation = wm.getDefaultDisplay().getRotation();
            // Portrait and ROTATION_180 report no insets.
            switch (rotation) {
                case Surface.ROTATION_90:
                    insets[0] = 80;
                    insets[1] = 0;
                    insets[2] = 0;
                    insets[3] = 0;
                    break;
                case Surface.ROTATION_270:
                    insets[0] = 0;
                    insets[1] = -80;
                    insets[2] = 0;
                    insets[3] = 0;
                    break;
                default:
                    break;
            }
        }
        return insets;
    }

    @Override
    public boolean isNotFullScreen() {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm.getDefaultDisplay().getRotation();
        // On a notched device in portrait, this reports not fullscreen whatever the system UI
        // flags say; every other case uses the base flag check.
        if(rotation==Surface.ROTATION_0 && hasOppoNotch()){
            return true;
        }
        return super.isNotFullScreen();
    }

    public boolean hasOppoNotch() {
        PackageManager pm = activity.getPackageManager();
        return pm.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }
}

/*
 * vivo notch handling: the notch is detected by calling the firmware's FtFeature.isFeatureSupport
 * through reflection with the FEATURE_NOTCH bit. Sizes are fixed dp values converted to pixels by
 * DensityUtil. Insets are landscape-only: the notch height goes on the left at 90 degrees and
 * becomes a negative top at 270 degrees. Reflection failures are logged and treated as no notch,
 * so the base status-bar logic then applies.
 */
package com.obmetro.sdk.utils.notch;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import com.obmetro.sdk.utils.DensityUtil;

import java.lang.reflect.Method;

public class VivoNotchHelper extends NotchHelper {

    /**
     * Bit passed to isFeatureSupport when asking about the notch; FEATURE_OTHER is not used in
     * this class.
     */
    public static final int FEATURE_NOTCH = 0x00000020;    //刘海屏
    public static final int FEATURE_OTHER = 0x00000008;

    public VivoNotchHelper(Activity activity) {
        super(activity);
    }

    @Override
    public int[] getInsets() {
        int left = 0, top = 0, right = 0, bottom = 0;
        if (hasNotch()) {
            int rotation = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            // The notch height is a fixed 27 dp, converted to pixels.
            int notchHeight = DensityUtil.dip2px(activity, 27);
            switch (rotation) {
                case Surface.ROTATION_90:
                    left = notchHeight;
                    break;
                case Surface.ROTATION_270:
                    // A negative top inset makes getScreenRect's width smaller by the notch
                    // height.
                    top = -notchHeight;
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
        // In natural orientation a notched device is always reported as having a status bar, even
        // when the full-screen flag is set.
        if (hasNotch() && rotation == Surface.ROTATION_0) {
            return true;
        }
        return super.hasStatusBar();
    }

    @Override
    public int getStatusBarHeight() {
        if (hasNotch()) {
            // On notched devices a fixed 32 dp replaces the system status bar dimension.
            return DensityUtil.dip2px(activity, 32);
        }
        return super.getStatusBarHeight();
    }

    //判断有无刘海屏
    public boolean hasNotch() {
        try {
            ClassLoader cl = activity.getClassLoader();
            // This class is absent on other firmware, which leads to the ClassNotFoundException
            // branch and a false result.
            Class FtFeature = cl.loadClass("com.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            return (boolean) get.invoke(FtFeature, FEATURE_NOTCH);
        } catch (ClassNotFoundException e) {
            Log.e("test", "FtFeature ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "isFeatureSupport NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "isFeatureSupport Exception");
        } catch (Throwable t) { }
        return false;
    }
}

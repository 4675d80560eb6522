/*
 * Computes notch insets on Huawei devices by calling the vendor's HwNotchSizeUtil class through
 * reflection. getInsets reports an inset only when the device has a notch and the app's metadata
 * says it adapts to the notch. The notch height is then placed on the left when the display is
 * rotated 90 degrees, or on the right in natural orientation when the status bar is hidden.
 * Reflection failures are logged and treated as no notch or a zero size.
 */
package com.obmetro.sdk.utils.notch;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import com.obmetro.sdk.utils.MetadataHelper;

import java.lang.reflect.Method;

public class HuaweiNotchHelper extends NotchHelper {

    public HuaweiNotchHelper(Activity activity) {
        super(activity);
    }

    @Override
    public int[] getInsets() {
        int left = 0, top = 0, right = 0, bottom = 0;
        if (hasNotch()) {
            // The rotation is read only for notched devices; otherwise all four insets stay 0.
            int rotation = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            // Index 1 of the vendor size pair is used as the height, so a failed reflective lookup
            // gives 0.
            int notchHeight = getNotchHeight();

            if (isAdaptedForNotch()) { //是否适配了刘海屏
                switch (rotation) {
                    case Surface.ROTATION_90:
                        left = notchHeight;
                        break;
                    case Surface.ROTATION_0:
                        // A portrait inset is added only when the full-screen flag hides the
                        // status bar.
                        if (!hasStatusBar()) {
                            right = notchHeight;
                        }
                        break;
                    // ROTATION_180 and ROTATION_270 leave every inset at 0.
                    default:
                        break;
                }
            }
        }
        return new int[]{left, top, right, bottom};
    }

    //判断有无刘海屏
    public boolean hasNotch() {
        try {
            ClassLoader cl = activity.getClassLoader();
            // The class is loaded through the activity's class loader, so on firmware without it
            // the ClassNotFoundException branch runs and the method returns false.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            return (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "HwNotchSizeUtil ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } catch (Throwable t) { }
        return false;
    }

    //是否适配了刘海屏
    public boolean isAdaptedForNotch() {
        return MetadataHelper.isAdaptHuaweiNotchScreen(activity);
    }

    //刘海屏高度
    public int getNotchHeight() {
        // Takes index 1 of the size pair; with the {0, 0} fallback this is 0.
        return getNotchSize(activity)[1];
    }

    private int[] getNotchSize(Context context) {
        // This {0, 0} default is what is returned whenever any reflective step fails.
        int[] result = new int[] {0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            return (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "getNotchSize Exception");
        } catch (Throwable t) { }
        return result;
    }
}

/*
 * Computes notch insets on Huawei devices by reflecting into HwNotchSizeUtil. When that class or
 * its methods cannot be used, each probe falls back to reporting no notch. getNotchInsets reports
 * a notch only when the device says it has one and the app opts in through the
 * android.notch_support meta-data flag, read first from the application and then from the
 * activity. The reflected notch height is placed in an insets slot chosen by screen rotation, and
 * NotchAdapter.getSafeRect subtracts it from the visible frame.
 */
package okxx.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class HuaweiNotchAdapter extends NotchAdapter {

    public HuaweiNotchAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int[] getNotchInsets() {
        int[] insets = new int[]{0, 0, 0, 0};
        if (hasHuaweiNotch()) {
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            int rotation = wm.getDefaultDisplay().getRotation();
            int notchHeight = getNotchHeight();
            // Without the opt-in flag, all four insets stay 0 even on a notched device.
            if (hasNotchSupport()) {
                switch (rotation) {
                    case Surface.ROTATION_0:
                        // In portrait, a window that is not fullscreen keeps zero insets. Only
                        // fullscreen windows get the height in slot 2, which getSafeRect takes off
                        // the height: a 2280 frame with a notch of 80 becomes 2200.
                        if (this.isNotFullScreen()) {
                            break;
                        }
                        insets[0] = 0;
                        insets[1] = 0;
                        insets[2] = notchHeight;
                        insets[3] = 0;
                        break;
                    // ROTATION_90 puts the height in slot 0, which getSafeRect takes off the
                    // width. ROTATION_180 and ROTATION_270 fall to default and report nothing.
                    case Surface.ROTATION_90:
                        insets[0] = notchHeight;
                        insets[1] = 0;
                        insets[2] = 0;
                        insets[3] = 0;
                        break;
                    default:
                        break;
                }
            }
        }
        return insets;
    }

    public boolean hasNotchSupport() {
        return hasNotchFlag(activity);
    }

    /**
     * Reads a boolean from this activity's own manifest meta-data. A lookup failure is logged and,
     * like a missing key, yields false.
     */
    public boolean getActivityBooleanMeta(Activity activity, String key) {
        Bundle metaData = null;
        try {
            ActivityInfo activityInfo = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            metaData = activityInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("getMetaDataBundle", e.getMessage(), e);
        }
        if (metaData != null && metaData.containsKey(key)) {
            return metaData.getBoolean(key);
        }
        return false;
    }

    /**
     * Asks the firmware through reflection whether the screen has a notch. Any failure, including
     * an error thrown inside the invoked method, is logged or silently swallowed and returns
     * false.
     */
    public boolean hasHuaweiNotch() {
        try {
            ClassLoader cl = activity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            return (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "HwNotchSizeUtil ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Application-level meta-data is checked before the activity's, so a true at either level
     * turns notch handling on.
     */
    public boolean hasNotchFlag(Activity activity) {
        if (getMetaDataBoolean(activity, "android.notch_support")) {
            return true;
        }
        if (getActivityBooleanMeta(activity, "android.notch_support")) {
            return true;
        }
        return false;
    }

    /**
     * The second element of the reflected size array is used as the notch height.
     */
    public int getNotchHeight() {
        int notchSize[] = getNotchSize(activity);
        return notchSize[1];
    }

    public boolean getMetaDataBoolean(Context context, String key) {
        return getMetaData(context, key, false);
    }

    /**
     * Returns {0, 0} if the class or method is missing or the call fails. The return inside
     * finally also discards any other Throwable, so nothing escapes the reflection step.
     */
    public final int[] getNotchSize(Context context) {
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "getNotchSize Exception");
        } finally {
            return ret;
        }
    }


}

/*
 * MIUI notch handling: the notch is detected from the ro.miui.notch system property, read through
 * the hidden SystemProperties class, and its height is a fixed 89 pixels. Insets depend on
 * separate portrait and landscape adaptation flags from the app's metadata. In portrait a right
 * inset is added only when the status bar is hidden; in landscape the height goes on the left at
 * 90 degrees or becomes a negative top at 270 degrees. The status bar height prefers the
 * framework's public dimension resource over the base class's reflective lookup.
 */
package com.obmetro.sdk.utils.notch;

import android.app.Activity;
import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

import com.obmetro.sdk.utils.MetadataHelper;

import java.lang.reflect.Method;

public class XiaomiNotchHelper extends NotchHelper {

    public XiaomiNotchHelper(Activity activity) {
        super(activity);
    }

    @Override
    public int[] getInsets() {
        int left = 0, top = 0, right = 0, bottom = 0;
        if (hasMiuiNotch()) {
            int rotation = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            int notchHeight = getNotchHeight();

            switch (rotation) {
                case Surface.ROTATION_0:
                    // Both the portrait adaptation flag and a hidden status bar are needed before
                    // a right inset is added.
                    if (isPortraitAdapted() && !hasStatusBar()) { //是否适配了刘海屏
                        right = notchHeight;
                    }
                    break;
                case Surface.ROTATION_90:
                    if (isLandscapeAdapted()) { //是否适配了刘海屏
                        left = notchHeight;
                    }
                    break;
                case Surface.ROTATION_270:
                    if (isLandscapeAdapted()) { //是否适配了刘海屏
                        top = -notchHeight;
                    }
                    break;
                default:
                    break;
            }
        }
        return new int[]{left, top, right, bottom};
    }

    @Override
    public int getStatusBarHeight() {
        // The base reflective value is only a fallback; any resource id above 0 from getIdentifier
        // overrides it.
        int height = super.getStatusBarHeight();
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

    //判断有无刘海屏
    public boolean hasMiuiNotch() {
        // A property value of 1 means a notch; a missing property or failed reflection returns the
        // default 0, which gives false.
        return getSystemPropertyInt(activity, "ro.miui.notch", 0) == 1;
    }

    //是否适配了刘海屏
    public boolean isLandscapeAdapted() {
        return MetadataHelper.isLandscapeAdaptXiaomiNotchScreen(activity);
    }

    public boolean isPortraitAdapted() {
        return MetadataHelper.isPortraitAdaptXiaomiNotchScreen(activity);
    }

    //刘海屏高度
    public int getNotchHeight() {
        return 89;
    }

    private Integer getSystemPropertyInt(Context context, String key, int defaultValue) {
        Integer value = defaultValue;
        try {
            Class c = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method get = c.getMethod("getInt", String.class, int.class);
            // Returns the property's int value or defaultValue.
            value = (Integer) (get.invoke(c, new String(key), new Integer(defaultValue)));
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
            value = defaultValue;
            // Ignore
        }
        return value;
    }
}

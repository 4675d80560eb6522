/*
 * Handles MIUI notches. Presence comes from the ro.miui.notch system property, read through
 * reflection on android.os.SystemProperties, and the inset height is a fixed 89. The application
 * meta-data value notch.config decides which orientations get insets, matched by substring for
 * portrait and landscape. Portrait also needs a fullscreen window, and both landscape rotations
 * narrow the safe width in getSafeRect.
 */
package okxx.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class XiaomiNotchAdapter extends NotchAdapter {

    public XiaomiNotchAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int[] getNotchInsets() {
        int[] insets = new int[]{0, 0, 0, 0};
        if (hasMiuiNotch()) {
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            int rotation = wm.getDefaultDisplay().getRotation();
            int notchHeight = getNotchHeight();
            switch (rotation) {
                case Surface.ROTATION_0:
                    // Both conditions are required: the config must name portrait and the window
                    // must carry the fullscreen flag. Otherwise the insets stay 0.
                    if (this.isPortraitNotch() && !isNotFullScreen()) {
                        insets[0] = 0;
                        insets[1] = 0;
                        insets[2] = notchHeight;
                        insets[3] = 0;
                    }
                    break;
                case Surface.ROTATION_90:
                    if (this.isLandscapeNotch()) {
                        insets[0] = notchHeight;
                        insets[1] = 0;
                        insets[2] = 0;
                        insets[3] = 0;
                    }
                    break;
                // A negative slot 1 makes getSafeRect subtract 89 from the width, the same effect
                // as ROTATION_90's positive slot 0.
                case Surface.ROTATION_270:
                    if (this.isLandscapeNotch()) {
                        insets[0] = 0;
                        insets[1] = -notchHeight;
                        insets[2] = 0;
                        insets[3] = 0;
                    }
                    break;
                default:
                    break;
            }
        }
        return insets;
    }

    public boolean isLandscapeNotch() {
        return isLandscapeConfig(activity);
    }

    public boolean isLandscapeConfig(Context context) {
        // Missing meta-data yields "none", which contains neither keyword. A value such as
        // "portrait,landscape" would enable both this check and the portrait one.
        String _notchConfig = getMetaData(context, "notch.config", "none");
        return _notchConfig.contains("landscape");
    }

    public boolean hasMiuiNotch() {
        // The property must equal exactly 1; a missing property reads as the default 0.
        return 1 == getSystemPropertyInt(activity, "ro.miui.notch", 0);
    }

    public boolean isPortraitNotch() {
        return isPortraitConfig(activity);
    }

    public boolean isPortraitConfig(Context context) {
        String _notchConfig = getMetaData(context, "notch.config", "none");
        return _notchConfig.contains("portrait");
    }

    public final Integer getSystemPropertyInt(Context context, String key, int defaValue) {
        Integer ret = defaValue;
        try {
            ClassLoader cl = context.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("getInt", String.class, int.class);
            ret = (Integer) get.invoke(SystemProperties, new String(key), new Integer(defaValue));
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            ret = defaValue;
        }
        return ret;
    }

    public int getNotchHeight() {
        return 89;
    }


}

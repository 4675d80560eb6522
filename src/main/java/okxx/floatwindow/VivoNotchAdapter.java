/*
 * Handles Vivo notches, detected by reflecting into FtFeature.isFeatureSupport, with a fixed 27dp
 * inset in landscape converted by dpToPx. Like the Oppo adapter, both landscape rotations narrow
 * the safe width and portrait reports no insets. isNotFullScreen treats a notched portrait screen
 * as not fullscreen.
 */
package okxx.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class VivoNotchAdapter extends NotchAdapter {
    public VivoNotchAdapter(Activity context) {
        super(context);
    }

    @Override
    public int[] getNotchInsets() {
        int[] insets = new int[]{0, 0, 0, 0};
        if (hasVivoNotch()) {
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            int rotation = wm.getDefaultDisplay().getRotation();
            // At density 3, 27dp is 81.5, truncated to 81. ROTATION_90 sets slot 0 to 81 and
            // ROTATION_270 sets slot 1 to -81, and either way getSafeRect subtracts 81 from the
            // width.
            int height = dpToPx(27f);
            switch (rotation) {
                case Surface.ROTATION_90:
                    insets[0] = height;
                    insets[1] = 0;
                    insets[2] = 0;
                    insets[3] = 0;
                    break;
                case Surface.ROTATION_270:
                    insets[0] = 0;
                    insets[1] = -height;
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
        // A notched portrait screen is reported as not fullscreen regardless of flags; other cases
        // defer to the base check.
        if(hasVivoNotch()&&(rotation==Surface.ROTATION_0)){
            return true;
        }
        return super.isNotFullScreen();
    }

    /**
     * A failure to load or call the method returns false, and Throwables other than Exception are
     * caught without logging.
     */
    public boolean hasVivoNotch() {
        try {
            ClassLoader cl = activity.getClassLoader();
            Class FtFeature = cl.loadClass("com.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // The constant is passed through unchanged, and the boxed Boolean result is unboxed
            // directly.
            return (boolean) get.invoke(FtFeature, 0x00000020);
        } catch (ClassNotFoundException e) {
            Log.e("test", "FtFeature ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "isFeatureSupport NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "isFeatureSupport Exception");
        } catch (Throwable e) {
        }
        return false;
    }


}

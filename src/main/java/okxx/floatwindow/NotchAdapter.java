/*
 * Base for per-vendor notch handling. createAdapter picks a subclass from the detected ROM, and
 * getSafeRect asks that subclass for four insets to shrink the activity's visible display frame
 * into a zero-origin safe rectangle. Subclasses share the activity field, the fullscreen check,
 * dp-to-pixel conversion and a generic application meta-data reader.
 */
package okxx.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;

import com.obmetro.sdk.utils.RomDetector;

public abstract class NotchAdapter {
    /**
     * Every window, package manager and class loader query in the adapters goes through this
     * activity.
     */
    public Activity activity;

    public NotchAdapter(Activity activity) {
        this.activity = activity;
    }

    public Rect getSafeRect() {
        Rect rect = new Rect();
        //获取显示的区域
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int[] notchInsets = getNotchInsets();
        int left = notchInsets[0];
        int top = notchInsets[1];
        int right = notchInsets[2];
        int bottom = notchInsets[3];

        // The slots are combined as width += [1] - [0] and height += [3] - [2]. A 1080x2280 frame
        // with insets {81, 0, 0, 0} gives 999x2280, and {0, -81, 0, 0} gives the same 999 width.
        int width = rect.right - rect.left + top - left;
        int height = rect.bottom - rect.top + bottom - right;
        // The origin is reset to 0,0, so the result holds only a size; getWindowOrigin supplies
        // the frame's offset.
        rect.left = 0;
        rect.right = width;
        rect.top = 0;
        rect.bottom = height;
        return rect;
    }

    public boolean isNotFullScreen() {
        // 4 is View.SYSTEM_UI_FLAG_FULLSCREEN, so the window counts as not fullscreen when the
        // decor view lacks that flag.
        return (this.activity.getWindow().getDecorView().getSystemUiVisibility() & 4) != 4;
    }

    public int[] getWindowOrigin() {
        int[] origin = new int[2];
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        origin[0] = frame.left;
        origin[1] = frame.top;
        return origin;
    }

    /**
     * Checks run in this order and the first matching ROM wins; any other ROM gets the zero-inset
     * default.
     */
    public static NotchAdapter createAdapter(Activity activity) {
        if (RomDetector.isEmui()) {
            return new HuaweiNotchAdapter(activity);
        } else if (RomDetector.isOppo()) {
            return new OppoNotchAdapter(activity);
        } else if (RomDetector.isVivo()) {
            return new VivoNotchAdapter(activity);
        } else if (RomDetector.isMiui()) {
            return new XiaomiNotchAdapter(activity);
        } else {
            return new DefaultNotchAdapter(activity);
        }
    }

    public int dpToPx(float dp) {
        // Uses the system density and adds 0.5 before truncating to round. For example, 27dp at
        // density 2.75 is 74.25 + 0.5, which gives 74.
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public abstract int[] getNotchInsets();

    /**
     * Reads application-level, not activity, meta-data. A null context, empty key, missing bundle
     * or key, or any exception returns defValue. The cast to T is unchecked, so the value's type
     * is only tested where the caller uses it.
     */
    public <T> T getMetaData(Context context, String key, T defValue) {
        if (context == null || TextUtils.isEmpty(key)) {
            return defValue;
        }
        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                return defValue;
            }
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo == null) {
                return defValue;
            }
            Bundle bundle = appInfo.metaData;
            if (bundle == null) {
                return defValue;
            }
            if (bundle != null && bundle.containsKey(key)) {
                Object result = bundle.get(key);
                return (T) result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return defValue;
        }
        return defValue;
    }
}

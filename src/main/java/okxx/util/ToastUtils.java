/*
 * Shows short toasts and throttles them through one shared timestamp, so a toast from either
 * method suppresses the other for one second. showLocalizedToast treats its text as the name of a
 * string resource and resolves it through ResourceUtil2, while showToast shows the text as given.
 * Both skip a null context or empty text.
 */
package okxx.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

public class ToastUtils
{
    // Toasts within one second of the previous one are suppressed.
    public static long lastToastTime;
    
    public static void showLocalizedToast(final Context context, final String s) {
        if (context == null || TextUtils.isEmpty(s)) {
            return;
        }
        // A timestamp of 0 means no toast has been shown yet, so the first call always shows.
        if (ToastUtils.lastToastTime <= 0L) {
            ToastUtils.lastToastTime = System.currentTimeMillis();
            final int stringIdByName = ResourceUtil2.getStringIdByName(context, s);
            Toast.makeText(context, context.getResources().getString(stringIdByName), Toast.LENGTH_SHORT).show();
        }
        else {
            // Example: if the last toast was at 10000 ms, a call at 10800 is dropped and a call at
            // 11001 is shown. Dropped calls do not move the timestamp, so the window is counted
            // from the last toast actually shown.
            if (System.currentTimeMillis() - ToastUtils.lastToastTime <= 1000L) {
                Log.i("dev-test", "\u4e00\u79d2\u5185\u91cd\u590d\u70b9\u51fb");
                return;
            }
            ToastUtils.lastToastTime = System.currentTimeMillis();
            final int stringIdByName = ResourceUtil2.getStringIdByName(context, s);
            Toast.makeText(context, context.getResources().getString(stringIdByName), Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Uses the same throttle as showLocalizedToast but shows the text as it is, with no resource
     * lookup.
     */
    public static void showToast(final Context context, final String s) {
        if (context == null || TextUtils.isEmpty(s)) {
            return;
        }
        if (ToastUtils.lastToastTime <= 0L) {
            ToastUtils.lastToastTime = System.currentTimeMillis();
            Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
            return;
        }
        if (System.currentTimeMillis() - ToastUtils.lastToastTime <= 1000L) {
            return;
        }
        ToastUtils.lastToastTime = System.currentTimeMillis();
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    }
}

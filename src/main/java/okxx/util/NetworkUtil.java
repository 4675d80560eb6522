/*
 * Answers two network questions. Whether any connection exists is handed entirely to the obmetro
 * SDK's own NetworkUtil. The active connection's type name is read from ConnectivityManager. The
 * type lookup returns an empty string rather than null on every failure path, so callers can
 * compare or append it without null checks.
 */
package okxx.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetworkUtil {

    /**
     * 当前是否有可用网络
     */
    public static boolean isNetworkAvailable(Context context) {
        // Fully qualified because the other class has the same simple name as this one.
        return com.obmetro.sdk.utils.NetworkUtil.isNetworkConnected(context);
    }

    /**
     * 当前网络类型："WIFI"、"MOBILE"等，无网络时返回空串
     */
    public static String getNetworkType(Activity activity) {
        if (activity == null) {
            return "";
        }
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return "";
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network can be active yet not connected; both that case and no network at all report
        // no type.
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Upper-cased so the result matches the documented WIFI and MOBILE spelling whatever case
        // the platform uses.
        return info.getTypeName() == null ? "" : info.getTypeName().toUpperCase();
    }
}

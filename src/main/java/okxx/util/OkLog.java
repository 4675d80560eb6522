package okxx.util;

import android.content.Context;
import android.util.Log;

/**
 * Logs for the SDK
 */
public class OkLog {
    /**
     * The "ok_sdk_cn" Tag
     */
    public final static String OK_SDK_TAG_CN = "ok_sdk_cn";
    /**
     * Defaults to true, so everything is logged until initDebugFlag reads the app metadata.
     */
    public static boolean debugEnabled = true;
    public static void initDebugFlag(Context context) {
        debugEnabled = AppMetaData.isDebugEnabled(context);
    }

    /**
     * 输出Error Log
     * @param msg 日志内容
     */
    public static void logError(String msg) {
        // The guard covers only the next statement.
        if(debugEnabled)
        Log.e(OK_SDK_TAG_CN, msg);
    }
    /**
     * 输出Debug Log
     * @param msg 日志内容
     */
    public static void logDebug(String msg) {
        if(debugEnabled)
        Log.d(OK_SDK_TAG_CN, msg);
    }
}

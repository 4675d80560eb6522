/*
 * Process-wide singleton that reads the OK_NATIVE manifest meta-data again on every getNativeFlag
 * call. It is created on the first getInstance call with that call's context, and contexts passed
 * to later calls are ignored.
 */
package okxx.device;

import android.content.Context;
import android.text.TextUtils;

import okxx.util.AppMetaData;

/**
 * 额外的设备/宿主信息：是否以原生界面模式运行（manifest meta-data "OK_NATIVE"，"True"为原生）
 */
public class ExtraDeviceInfo {

    public static volatile ExtraDeviceInfo instance;

    public final Context context;

    public ExtraDeviceInfo(Context context) {
        // Keeps the application context so the singleton holds no Activity; with a null context,
        // getNativeFlag always returns an empty string.
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static ExtraDeviceInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (ExtraDeviceInfo.class) {
                if (instance == null) {
                    instance = new ExtraDeviceInfo(context);
                }
            }
        }
        return instance;
    }

    public String getNativeFlag() {
        if (context == null) {
            return "";
        }
        String flag = AppMetaData.getMetaDataString(context, "OK_NATIVE");
        return TextUtils.isEmpty(flag) ? "" : flag;
    }
}

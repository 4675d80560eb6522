/*
 * Base for every okxx request. A subclass supplies the URL, and the base builds a map of common
 * app and device parameters and encodes it as a form body. HttpExecutor reads getUrl, getMethod
 * and encodeData from the instance. A subclass adds body fields by overriding buildParams and
 * calling super to keep the common ones. Both endpoint getters end in "?", so subclass paths are
 * appended as a query string.
 */
package okxx.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okxx.util.AppMetaData;
import okxx.util.DeviceInfo;
import okxx.util.PrefsUtils;

/**
 * 所有okxx请求的基类：公共参数、请求地址、请求体
 */
public abstract class BaseRequest {

    /**
     * okxx接口地址，请求路径直接拼接在后面（如 "ct=info&ac=notice"）
     */
    public static final String BASE_URL = "https://api.okxx.example/";

    /**
     * SDK版本号
     */
    public static final String SDK_VERSION = "v4.5";

    /**
     * 只有传入Activity时才有值，用于显示加载框
     */
    public Activity activity;

    /**
     * May be any Context; when it is null, buildParams returns an empty map and the body is empty.
     */
    public Context context;

    public BaseRequest(Context context) {
        this.context = context;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    /**
     * 请求地址
     */
    public abstract String getUrl();

    /**
     * 公共接口地址
     */
    public String getCommonUrl() {
        return BASE_URL + "?";
    }

    /**
     * 返利接口地址
     */
    public String getRebateUrl() {
        return BASE_URL + "?";
    }

    /**
     * 请求方式："POST"为表单提交，"POST_ANTI"为JSON提交
     */
    public String getMethod() {
        // HttpExecutor always sends POST; this value only picks the Content-Type, and the base
        // encodeData still produces form encoding either way.
        return "POST";
    }

    /**
     * 公共参数
     */
    public RequestParams buildParams() {
        RequestParams params = new RequestParams();
        if (context == null) {
            return params;
        }
        // Each putIfNotEmpty drops an empty value, so the set of keys sent can differ between
        // devices; for example, imei is left out when it is empty.
        params.putIfNotEmpty("gameid", AppMetaData.getGameId(context));
        params.putIfNotEmpty("adid", AppMetaData.getOkAdId(context));
        params.putIfNotEmpty("platform", AppMetaData.getOkPlatform(context));
        params.putIfNotEmpty("deviceid", DeviceInfo.getDeviceId(context));
        params.putIfNotEmpty("imei", DeviceInfo.getImei(context));
        params.putIfNotEmpty("oaid", PrefsUtils.getOaid(context));
        params.putIfNotEmpty("android_id", DeviceInfo.getAndroidId(context));
        params.putIfNotEmpty("brand", getBrand());
        params.putIfNotEmpty("os", "android");
        params.putIfNotEmpty("osversion", getOsVersion());
        params.putIfNotEmpty("sdkversion", SDK_VERSION);
        params.putIfNotEmpty("versioncode", DeviceInfo.getVersionCode(context));
        params.putIfNotEmpty("packagename", DeviceInfo.getPackageName(context));
        // Unix time in seconds, taken when the params are built, which happens on every encodeData
        // call.
        params.putIfNotEmpty("time", String.valueOf(System.currentTimeMillis() / 1000));
        return params;
    }

    /**
     * 请求体：参数表按表单格式编码
     */
    public String encodeData() {
        RequestParams params = buildParams();
        StringBuilder builder = new StringBuilder();
        // Iterates in HashMap order, so the order of keys in the body is not fixed.
        for (String key : params.keySet()) {
            String value = params.get(key);
            // A null value is sent as an empty string, not as "null".
            if (value == null) {
                value = "";
            }
            if (builder.length() > 0) {
                builder.append("&");
            }
            try {
                // For example, key "os" with value "android" gives "os=android", and a space in a
                // value becomes "+".
                builder.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // This fallback appends the raw, unencoded pair; Java always supports UTF-8, so it
                // is not reached in practice.
                builder.append(key).append("=").append(value);
            }
        }
        return builder.toString();
    }

    public String getBrand() {
        String brandModel = DeviceInfo.getBrandModel();
        // A null or empty brand/model becomes an empty string, which putIfNotEmpty then leaves
        // out.
        return TextUtils.isEmpty(brandModel) ? "" : brandModel;
    }

    public String getOsVersion() {
        return DeviceInfo.getOsVersion();
    }
}

/*
 * Base for every server call: a subclass supplies a URL and adds its own fields on top of
 * buildRequestParams, and getRequestParams turns the merged map into a signed form body. The
 * common fields describe the game, ad id, platform, app and SDK versions, package, device
 * identifiers, OS and install time, plus a timestamp in seconds. Requests default to POST unless a
 * subclass overrides getRequestMethod.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.utils.DeviceInfo;
import com.obmetro.sdk.utils.DigestUtil;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.OkRequestMap;
import com.obmetro.sdk.utils.SharedPreferenceUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 网络请求的数据：公共参数 + 各接口参数，签名后以表单形式发送
 */
public abstract class RequestData {

    /** 签名密钥（与 ResponseData.validateSign 使用的相同） */
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";

    /**
     * May be null; buildRequestParams checks it, and subclasses may read it again when they build
     * their own params.
     */
    public Context mCtx;

    public RequestData(Context context) {
        this.mCtx = context;
    }

    /**
     * 请求地址
     */
    public abstract String getRequestUrl();

    /**
     * 请求方式 POST / GET
     */
    public String getRequestMethod() {
        return "POST";
    }

    /**
     * 公共参数，子类在此基础上添加自己的参数
     */
    public OkRequestMap buildRequestParams() {
        OkRequestMap entity = new OkRequestMap();
        if (mCtx == null) {
            // Without a context no metadata or device lookups are possible, so the body carries
            // only the time and the signature.
            entity.putParameter(OkConstants._TIME, String.valueOf(System.currentTimeMillis() / 1000));
            return entity;
        }
        entity.putParameter(OkConstants._GAME_ID, MetadataHelper.getSelneLixId(mCtx));
        entity.putParameter(OkConstants._AD_ID, MetadataHelper.getOkAdId(mCtx));
        entity.putParameter(OkConstants._PLATFORM, MetadataHelper.getOKPlatform(mCtx));
        entity.putParameter(OkConstants._APP_VERSION, getAppVersion(mCtx));
        entity.putParameter(OkConstants._SDK_VERSION, OkConstants.SDK_VERSION);
        entity.putParameter(OkConstants._PACKAGE_NAME, mCtx.getPackageName());
        entity.putParameter(OkConstants._DEVICE_ID, DeviceInfo.getDeviceId(mCtx));
        entity.putParameter(OkConstants._IMEI, DeviceInfo.getImei(mCtx));
        entity.putParameter(OkConstants._ANDROID_ID, DeviceInfo.getAndroidId(mCtx));
        entity.putParameter(OkConstants._OAID, SharedPreferenceUtil.getOaid(mCtx));
        entity.putParameter(OkConstants._MAC, DeviceInfo.getWlanMacAddress(mCtx));
        entity.putParameter(OkConstants._OS, "android");
        entity.putParameter(OkConstants._OS_VERSION, Build.VERSION.RELEASE);
        entity.putParameter(OkConstants._BRAND, Build.BRAND);
        entity.putParameter(OkConstants._FIRST_INSTALL_TIME, DeviceInfo.getInstallTime(mCtx));
        // Seconds, not milliseconds: 12,345,678 ms becomes "12345".
        entity.putParameter(OkConstants._TIME, String.valueOf(System.currentTimeMillis() / 1000));
        return entity;
    }

    /**
     * 表单参数：k=urlencode(v)&...&sign=md5(按key排序的参数值 + 密钥)
     */
    public String getRequestParams() {
        OkRequestMap params = buildRequestParams();
        List<String> keys = new ArrayList<String>(params.keySet());
        // Sorting makes the signed string independent of the map's iteration order.
        Collections.sort(keys);

        StringBuilder body = new StringBuilder();
        StringBuilder unSign = new StringBuilder();
        for (String key : keys) {
            String value = params.get(key);
            // Empty or null values are dropped from both the body and the signature, so an unset
            // field never changes the sign.
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            unSign.append(value);
            if (body.length() > 0) {
                body.append("&");
            }
            body.append(key).append("=").append(encode(value));
        }
        // Example: {b:"2", a:"1", c:""} gives the body a=1&b=2 and signs md5 of "12" followed by
        // SIGN_KEY; values are signed raw, before URL encoding.
        unSign.append(SIGN_KEY);
        // If every value was empty, the body is just the sign pair, with no leading ampersand.
        if (body.length() > 0) {
            body.append("&");
        }
        body.append(OkConstants._SIGN).append("=").append(DigestUtil.md5Hex(unSign.toString()));
        return body.toString();
    }

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (Exception e) {
            OkLogger.logError("encode error : " + e.getMessage());
            // Falls back to the raw value, which is then sent unencoded.
            return value;
        }
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (Exception e) {
            // An empty version is then skipped by getRequestParams like any other empty value.
            return "";
        }
    }
}

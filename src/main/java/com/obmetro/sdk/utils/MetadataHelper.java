/*
 * Reads configuration from the app's and its activities' manifest meta-data. getMetadataByName
 * returns string values with their first character removed; most getters here are one-key wrappers
 * over it. getApplicationMetadataByName instead returns the raw typed value, or a caller-supplied
 * default. The notch helpers combine lookups, checking the application level first and then the
 * current activity. Boolean-style getters count only the exact stripped string "1" as true.
 */
package com.obmetro.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

public class MetadataHelper {

    /**
     * 获取Metadata中string字符串（去掉首字符）
     */
    public static String getMetadataByName(Context context, String metaName) {
        // Returns null when the context, name, PackageManager, ApplicationInfo or meta-data Bundle
        // is missing. Returns "" when the key is absent or anything throws, so callers receive two
        // different empty results.
        if (context == null || TextUtils.isEmpty(metaName)) {
            return null;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return null;
            }

            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo == null) {
                return null;
            }

            Bundle metaData = applicationInfo.metaData;
            if (metaData == null) {
                return null;
            }

            // Bundle.getString returns null when the stored value is not a String, such as a
            // numeric meta-data value, so that case also yields "".
            String value = metaData.getString(metaName);
            if (value == null) {
                return "";
            }

            // Removes exactly one leading character: a stored "a1234" becomes "1234". A stored
            // empty string makes substring throw, which the catch turns into "".
            value = value.substring(1);

            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取Application level metadata
     * <p/>
     * (只能获取 application level metadata 中基本类型)
     */
    public static <T> T getApplicationMetadataByName(Context context, String metaName, T dftValue) {
        // The cast to T is unchecked. The stored value must already have T's runtime type, or a
        // ClassCastException appears at the caller's use of the result rather than inside this
        // try.
        if (context == null || TextUtils.isEmpty(metaName)) {
            return dftValue;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return dftValue;
            }

            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (applicationInfo == null) {
                return dftValue;
            }

            Bundle metaData = applicationInfo.metaData;
            if (metaData == null) {
                return dftValue;
            }

            if (metaData != null && metaData.containsKey(metaName)) {
                return (T) metaData.get(metaName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return dftValue;
        }

        return dftValue;
    }

    /**
     * 华为刘海屏是否要适配
     */
    public static boolean isAdaptHuaweiNotchScreen(Activity activity) {
        // The application-level flag is checked first; the activity's own entry is consulted only
        // when that is false.
        String metaKey = "android.notch_support";
        boolean isAdaptScreen = MetadataHelper.isApplicationAdaptNotchScreen(activity, metaKey);
        if (isAdaptScreen) {
            return true;
        }

        isAdaptScreen = MetadataHelper.isActivityAdaptNotchScreen(activity, metaKey);
        if (isAdaptScreen) {
            return true;
        }

        /**
         * 清单文件中要在这个 activity 中声明 AndroidManifest.xml
         <meta-data android:name="android.notch_support" android:value="true" />
         */
        return false;
    }

    /**
     * 小米刘海屏幕是否要适配? 同一个app 横屏可能不用适配, 竖屏就适配
     */
    public static boolean isPortraitAdaptXiaomiNotchScreen(Context activity) {
        String metaKey = "notch.config";
        // The default "none" contains neither "portrait" nor "landscape", so a missing key means
        // no adaptation. A value containing both words makes both Xiaomi checks true.
        String value = MetadataHelper.getApplicationMetadataByName(activity, metaKey, "none");

        return value.contains("portrait");
    }

    /**
     * 小米刘海屏幕横屏是否要适配
     */
    public static boolean isLandscapeAdaptXiaomiNotchScreen(Context activity) {
        String metaKey = "notch.config";
        String value = MetadataHelper.getApplicationMetadataByName(activity, metaKey, "none");

        return value.contains("landscape");
    }

    /**
     * Like the other single-key getters below, this returns null when manifest meta-data is
     * unavailable, "" when the key is absent, and otherwise the stored value minus its first
     * character.
     */
    public static String getOKPlatform(Context context) {
        return getMetadataByName(context, "OK_PLATFORM");
    }

    public static String getShanYanAppId(Context context) {
        return getMetadataByName(context, "SHAN_YAN_APP_ID");
    }

    public static String getShanYanAppKey(Context context) {
        return getMetadataByName(context, "SHAN_YAN_APP_KEY");
    }

    public static String getBiliAppId(Context context) {
        return getMetadataByName(context, "BILI_APP_ID");
    }

    public static String getBiliAppKey(Context context) {
        return getMetadataByName(context, "BILI_APP_KEY");
    }

    public static String getBiliMerchantId(Context context) {
        return getMetadataByName(context, "BILI_MERCHANT_ID");
    }

    public static String getBiliServerId(Context context) {
        return getMetadataByName(context, "BILI_SERVER_ID");
    }

    public static String getOkAdId(Context context) {
        return getMetadataByName(context, "OK_ADID");
    }

    public static String getOkHid(Context context) {
        return getMetadataByName(context, "OK_HID");
    }

    public static String getSelneLixId(Context context) {
        return getMetadataByName(context, "OK_GAME_ID");
    }

    public static String getTouTiaoAppId(Context context) {
        return getMetadataByName(context, "TOU_TIAO_APP_ID");
    }

    /**
     * The weight stays 1 when the key is missing or the stripped value is empty. A non-numeric
     * stripped value throws NumberFormatException, which is not caught here.
     */
    public static int getGdtPayWeights(Context context) {
        int weight = 1;
        String gdtPayWeights = getMetadataByName(context, "GDT_PAY_WEIGHTS");
        if (!TextUtils.isEmpty(gdtPayWeights)) {
            weight = Integer.parseInt(gdtPayWeights);
        }
        return weight;
    }

    public static String getGDTAppSecretKey(Context context) {
        return getMetadataByName(context, "GDT_APP_SECRET_KEY");
    }

    public static String getGDTUserActionSetID(Context context) {
        return getMetadataByName(context, "GDT_USER_ACTION_SET_ID");
    }

    /**
     * Reads the meta-data attached to this activity's own manifest entry. getBoolean yields false
     * when the key is missing or its value is not a boolean.
     */
    public static boolean isActivityAdaptNotchScreen(Activity activity, String metaKey) {
        // 得到清单文件中, 这个 Activity 中的 metaData
        PackageManager packageManager = activity.getPackageManager();
        ActivityInfo activityInfo = null;
        Bundle metaData = null;
        try {
            activityInfo = packageManager.getActivityInfo(activity.getComponentName(),
                    PackageManager.GET_META_DATA);

            metaData = activityInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("getMetaDataBundle", e.getMessage(), e);
            return false;
        }

        if (metaData != null && metaData.containsKey(metaKey)) {
            return metaData.getBoolean(metaKey);
        }

        return false;
    }

    public static boolean isApplicationAdaptNotchScreen(Context context, String metaKey) {
        // Needs a boolean-typed meta-data value. A string such as "true" would fail the Boolean
        // cast when booleanValue is called.
        return MetadataHelper.getApplicationMetadataByName(context, metaKey, Boolean.FALSE).booleanValue();
    }

    public static String getOkQgskAppId(Context context) {
        return MetadataHelper.getMetadataByName(context, "OK_QGSK_APP_ID");
    }

    public static boolean isAutoGuestLogin(Context context) {
        // The comparison uses the stripped value: a stored "x1" becomes "1" and enables the flag,
        // while a stored "1" becomes "" and does not.
        String autoGuestLogin = getMetadataByName(context, "AUTO_GUEST_LOGIN");
        if (!TextUtils.isEmpty(autoGuestLogin) && autoGuestLogin.equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isShanYanEnable(Context context) {
        String shanYanEnable = getMetadataByName(context, "SHAN_YAN_ENABLE");
        if (!TextUtils.isEmpty(shanYanEnable) && shanYanEnable.equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the stripped string rather than a boolean, so the caller decides how to interpret
     * it.
     */
    public static String isMobAnalySdkEnable(Context context) {
        return getMetadataByName(context, "OK_IS_MOB_ENABLE");
    }

    public static boolean isOaidEnable(Context context) {
        String oaidEnable = getMetadataByName(context, "IS_OAID_ENABLE");
        if (!TextUtils.isEmpty(oaidEnable) && oaidEnable.equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isCloseSplashDialog(Context context) {
        String closeSplashDialog = getMetadataByName(context, "CLOSE_SPLASH_DIALOG");
        if (!TextUtils.isEmpty(closeSplashDialog) && closeSplashDialog.equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the raw stripped string. OkLoginTokenUtil compares the related OK_IS_SHOW_RB value
     * against "True".
     */
    public static String getOkShowCustomerService(Context context) {
        return getMetadataByName(context, "OK_IS_SHOW_CS");
    }

    public static String getOkShowRb(Context context) {
        return getMetadataByName(context, "OK_IS_SHOW_RB");
    }

    public static String getUCADAppId(Context context) {
        return getMetadataByName(context, "UC_AD_APP_ID");
    }

    public static String getUCADAppName(Context context) {
        return getMetadataByName(context, "UC_AD_APP_NAME");
    }

    public static String getUCAppId(Context context) {
        return getMetadataByName(context, "UC_APP_ID");
    }

    public static String getRenrenGameId(Context context) {
        return getMetadataByName(context, "RENREN_GAME_ID");
    }

    public static String getOppoAppsecret(Context context) {
        return getMetadataByName(context, "OPPO_APP_SECRET");
    }

    public static String getH5GameUrl(Context context) {
        return getMetadataByName(context, "H5_GAME_URL");
    }

    public static String getKsAppId(Context context) {
        return getMetadataByName(context, "KS_APP_ID");
    }

    public static String getKsAppName(Context context) {
        return getMetadataByName(context, "KS_APP_NAME");
    }

    public static String getReYunAppKey(Context context) {
        return getMetadataByName(context, "REYUN_APP_KEY");
    }

    public static String getReYunChannelId(Context context) {
        return getMetadataByName(context, "REYUN_CHANNEL_ID");
    }

    public static String getOkAdSdkName(Context context) {
        return getMetadataByName(context, "OK_ADSDK_NAME");
    }

    public static String getVivoAppId(Context context) {
        return getMetadataByName(context, "VIVO_APP_ID");
    }

    public static String getVivoCpId(Context context) {
        return getMetadataByName(context, "VIVO_CP_ID");
    }

    public static String getVIvoAppKey(Context context) {
        return getMetadataByName(context, "VIVO_APP_KEY");
    }
}

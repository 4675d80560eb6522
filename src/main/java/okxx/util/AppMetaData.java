/*
 * Reads configuration values from the meta-data entries in the app's manifest. Most getters go
 * through getMetaDataString, which drops the first character of the stored string, while
 * readMetaData and hasVideoPath read the raw value. The boolean and integer getters convert that
 * string and apply their own defaults. getOkAdId combines a reflective channel lookup with the
 * OK_ADID entry and keeps the result in the static cachedAdId, so later calls return the first
 * non-empty value without reading again.
 */
package okxx.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AppMetaData {
    /**
     * Shared by all callers for the life of the process. An empty value means getOkAdId has not
     * yet found an id and will look again.
     */
    public static String cachedAdId = "";

    // 获取App自定义Metadata数据
    public static String getMetaDataString(Context context, String key) {
        // Returns null for missing input, or when the package manager, application info or
        // meta-data bundle is absent. Returns "" when only the key is missing, so callers must
        // handle both results.
        if(context == null || TextUtils.isEmpty(key)) { return null; }

        String retValue = "";
        try {
            final PackageManager pm = context.getPackageManager();
            if(pm == null) { return null; }
            final ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if(applicationInfo == null) { return null; }
            final Bundle bundle = applicationInfo.metaData;
            if(bundle == null) { return null; }

            // 去掉开头的第一个字符
            retValue = bundle.getString(key);
            if(retValue == null) {
                retValue = "";
            } else {
                // The stored value carries one leading character that is removed, so "x123" gives
                // "123". An empty stored string makes substring throw; the catch prints it and the
                // method still returns "", which retValue already holds. A non-string value makes
                // getString yield null, which also ends as "".
                retValue = retValue.substring(1);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        return retValue;
    }

    public static String getGameId(Context context) {
        String game_id = null;
        game_id = AppMetaData.getMetaDataString(context, "OK_GAME_ID");

        return game_id;
    }

    public static String getAdSdkName(Context context) {
        String gameAdSdkName = null;
        gameAdSdkName = AppMetaData.getMetaDataString(context, "OK_ADSDK_NAME");

        return gameAdSdkName;
    }

    public static String getTouTiaoAppId(Context context) {
        return getMetaDataString(context, "TOU_TIAO_APP_ID");
    }

    public static String getBaiduSecretKey(Context context) {
        return getMetaDataString(context, "BAIDU_SECRET_KEY");
    }

    public static String getBaiduActionSetId(Context context) {
        return getMetaDataString(context, "BAIDU_ACTION_SET_ID");
    }

    public static String getGdtAppSecretKey(Context context) {
        return getMetaDataString(context, "GDT_APP_SECRET_KEY");
    }

    public static String getKsAppId(Context context) {
        return getMetaDataString(context, "KS_APP_ID");
    }

    public static String getKsAppName(Context context) {
        return getMetaDataString(context, "KS_APP_NAME");
    }

    public static boolean isShowCustomerService(Context context) {
        String strValue = getMetaDataString(context, "OK_IS_SHOW_CS");
        // Matches "True" in any letter case. Null, "" and any other text give false.
        boolean retValue = "True".equalsIgnoreCase(strValue);
        return retValue;
    }

    /**
     * Unlike getMetaDataString, this keeps the value as stored, without dropping a character, and
     * calls toString on it. Numbers and booleans therefore work as well as strings. A missing key
     * gives "".
     */
    public static String readMetaData(Context context, String key) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;

        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }

        if (null == applicationInfo) {
            return "";
        }

        Object obj = applicationInfo.metaData.get(key);
        if (obj == null) {
            return "";
        }

        return obj.toString();
    }

    public static String getUcAdAppId(Context context) {
        final String key = "UC_AD_APP_ID";
        String metaData = getMetaDataString(context, key);
        return metaData;
    }

    public static String getUcAdAppName(Context context) {
        final String key = "UC_AD_APP_NAME";
        String metaData = getMetaDataString(context, key);
        return metaData;
    }

    public static String getGdtUserActionSetId(Context context) {
        final String key = "GDT_USER_ACTION_SET_ID";
        String metaData = getMetaDataString(context, key);
        return metaData;
    }

    public static String getOkAdId(Context context) {
        // A non-empty cached id short-circuits everything, so neither the channel nor the manifest
        // is read again in this process.
        if (!TextUtils.isEmpty(cachedAdId)) {
            Log.i("sdk-test", "1 getOkAdId: currentAdidValue -> " + cachedAdId);
            return cachedAdId;
        }
        String gameAdid = getAdSdkName(context);
        if (!TextUtils.isEmpty(gameAdid)) {
            // Only when the configured ad SDK name is exactly "TouTiaoActionSDK" is the channel
            // read from that class by reflection. If the class or method is absent, the exception
            // is printed and the code falls through to the manifest value.
            if ("TouTiaoActionSDK".equals(gameAdid)) {
                Class<?> classHumeSDK = null;
                try {
                    classHumeSDK = Class.forName("com.bytedance.hume.readapk.HumeSDK");

                    Method getChannel = classHumeSDK.getDeclaredMethod("getChannel", new Class[]{Context.class});
                    // A non-null return is cast to String and cached. A null return leaves the
                    // cache empty, so the fallback below applies.
                    Object retValueObj = getChannel.invoke(null, context);//getChannel 是静态方法，无需实例化
                    if (retValueObj != null) {
                        String retValue = (String) retValueObj;
                        cachedAdId = retValue;
                        Log.i("sdk-test", "getOkAdId: getChannel -> " + retValue);
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
        // This is reached with an empty cache in three cases: the SDK name differs, the reflective
        // call failed, or it returned an empty string. The OK_ADID entry then fills the cache. If
        // that entry is null or empty too, the next call tries again.
        if (TextUtils.isEmpty(cachedAdId)) {
            cachedAdId = AppMetaData.getMetaDataString(context, "OK_ADID");
        }

        Log.i("sdk-test", "2 getOkAdId: currentAdidValue -> " + cachedAdId);
        return cachedAdId;
    }

    public static String getOkPlatform(Context context) {
        String platform = AppMetaData.getMetaDataString(context, "OK_PLATFORM");

        return platform;
    }

    public static int getBaiduPayWeights(Context context) {
        String strValue = getMetaDataString(context, "BAIDU_PAY_WEIGHTS");
        // Defaults to 1 when the entry is missing or empty. A non-numeric value makes parseInt
        // throw NumberFormatException, which is not caught here.
        int retValue = 1;
        if(!TextUtils.isEmpty(strValue)) {
            retValue = Integer.parseInt(strValue);
        }

        return retValue;
    }

    public static int getGdtPayWeights(Context context) {
        String strValue = getMetaDataString(context, "GDT_PAY_WEIGHTS");
        // Follows the same rule as getBaiduPayWeights: 1 by default, otherwise the parsed integer.
        int retValue = 1;
        if(!TextUtils.isEmpty(strValue)) {
            retValue = Integer.parseInt(strValue);
        }

        return retValue;
    }

    public static boolean hasVideoPath(Context context) {
        // Uses readMetaData, so the value is checked as stored, with no leading character removed.
        String videoPath = readMetaData(context, "OK_VIDEO_PATH");
        if (TextUtils.isEmpty(videoPath)) {
            return false;
        }
        return true;
    }

    public static boolean isDebugEnabled(Context context) {
        String strValue = AppMetaData.getMetaDataString(context, "OK_DEBUG");
        // The isEmpty test covers null. Any text other than "true" in some letter case gives
        // false.
        return !TextUtils.isEmpty(strValue) && "true".equalsIgnoreCase(strValue);
    }

    public static boolean isNativeEnabled(Context context) {
        // The flag comes from ExtraDeviceInfo instead of the manifest. It counts as set only for
        // "True" in any letter case.
        String strValue = okxx.device.ExtraDeviceInfo.getInstance(context).getNativeFlag();
        return !TextUtils.isEmpty(strValue) && "True".equalsIgnoreCase(strValue);
    }
}

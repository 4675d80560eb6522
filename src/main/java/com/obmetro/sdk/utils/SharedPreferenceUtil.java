/*
 * Stores the SDK's account fields, OAID, customer-service login id, per-user real-name flags and
 * the last bind-phone reminder time in one private preferences file. Every read and write goes
 * through getSp, so all keys share that file. String reads return an empty string for an absent
 * key, and string writes store null as empty, so callers never get null for these fields.
 */
package com.obmetro.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的账号信息与开关
 */
public class SharedPreferenceUtil {

    /**
     * Name of the single preferences file; values written under another name would not be seen by
     * any getter here.
     */
    public static final String SP_NAME = "ok_sdk_sp";

    public static final String KEY_USER_ID = "ok_user_id";
    public static final String KEY_USERNAME = "ok_username";
    public static final String KEY_PHONE = "ok_phone";
    public static final String KEY_PASSWORD = "ok_password";
    public static final String KEY_USERTYPE = "ok_usertype";
    public static final String KEY_OAID = "ok_oaid";
    public static final String KEY_QIYU_LOGIN_USER_ID = "ok_qiyu_login_user_id";
    /**
     * Joined with a user id to form one boolean key per user; for example, uid 42 gives the key
     * ok_real_name_status_42.
     */
    public static final String KEY_REAL_NAME_STATUS_PREFIX = "ok_real_name_status_";
    public static final String KEY_BIND_WARN_POPUP_TIME = "ok_bind_warn_popup_time";

    /** 绑定手机提醒的间隔：一天 */
    public static final long BIND_WARN_INTERVAL = 24L * 60 * 60 * 1000;

    /**
     * Prefers the application context so the returned handle does not depend on a short-lived
     * Activity, and falls back to the given context if getApplicationContext returns null.
     */
    public static SharedPreferences getSp(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        return appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // An absent key yields an empty string, not null, so callers should test for emptiness.
        return getSp(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply writes in the background; null is stored as an empty string, so a value written as
        // null later reads back the same as a key never written.
        getSp(context).edit().putString(key, value == null ? "" : value).apply();
    }

    public static String getUserId(Context context) {
        return getString(context, KEY_USER_ID);
    }

    public static void putUserId(Context context, String userId) {
        putString(context, KEY_USER_ID, userId);
    }

    public static String getUsername(Context context) {
        return getString(context, KEY_USERNAME);
    }

    public static void putUsername(Context context, String username) {
        putString(context, KEY_USERNAME, username);
    }

    public static String getPhone(Context context) {
        return getString(context, KEY_PHONE);
    }

    public static void putPhone(Context context, String phone) {
        putString(context, KEY_PHONE, phone);
    }

    public static String getPassword(Context context) {
        return getString(context, KEY_PASSWORD);
    }

    public static void putPassword(Context context, String password) {
        putString(context, KEY_PASSWORD, password);
    }

    public static String getUsertype(Context context) {
        return getString(context, KEY_USERTYPE);
    }

    public static void putUsertype(Context context, String usertype) {
        putString(context, KEY_USERTYPE, usertype);
    }

    public static String getOaid(Context context) {
        return getString(context, KEY_OAID);
    }

    public static void saveOaid(Context context, String oaid) {
        putString(context, KEY_OAID, oaid);
    }

    public static String getQiyuLoginUserId(Context context) {
        return getString(context, KEY_QIYU_LOGIN_USER_ID);
    }

    public static void saveQiyuLoginUserId(Context context, String userId) {
        putString(context, KEY_QIYU_LOGIN_USER_ID, userId);
    }

    /**
     * 该用户是否已实名（本地记录）
     */
    public static boolean getUserRealNameStatus(Context context, String uid) {
        // An unknown user reads as false, and so does a null uid, which by string concatenation
        // becomes the key ok_real_name_status_null.
        return getSp(context).getBoolean(KEY_REAL_NAME_STATUS_PREFIX + uid, false);
    }

    public static void saveUserRealNameStatus(Context context, String uid, boolean status) {
        getSp(context).edit().putBoolean(KEY_REAL_NAME_STATUS_PREFIX + uid, status).apply();
    }

    /**
     * 距上次弹出绑定手机提醒已超过一天（或从未弹出）
     */
    public static boolean isBindWarn(Context context) {
        // A stored 0 means the reminder was never shown, so the difference is the whole current
        // time and the check passes.
        long last = getSp(context).getLong(KEY_BIND_WARN_POPUP_TIME, 0);
        // Example: last shown 23 hours ago gives about 82,800,000 ms, under the 86,400,000 ms
        // interval, so the result is false; at 24 hours or more it is true. A stored time later
        // than now gives a negative difference and returns false.
        return System.currentTimeMillis() - last >= BIND_WARN_INTERVAL;
    }

    public static void setBindWarnPopupTime(Context context, long time) {
        // isBindWarn subtracts this value from System.currentTimeMillis(), so it must be in epoch
        // milliseconds.
        getSp(context).edit().putLong(KEY_BIND_WARN_POPUP_TIME, time).apply();
    }
}

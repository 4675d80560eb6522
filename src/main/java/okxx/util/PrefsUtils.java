/*
 * Stores string values in one SharedPreferences file named "r2cn_sp", opened with mode 0
 * (MODE_PRIVATE) on first use and cached in a static field. Each named getter and setter wraps
 * getValue or putValue with a fixed key. Missing keys read as "", and writes are saved with
 * commit, which blocks until the save finishes.
 */
package okxx.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils
{
    /**
     * Set by the first call from either getValue or putValue; the contexts passed in later calls
     * are ignored after that.
     */
    public static SharedPreferences prefs;
    
    public static String getOaid(final Context context) {
        return getValue(context, "oaid");
    }
    
    public static String getUserId(final Context context) {
        return getValue(context, "userid");
    }
    
    public static String getUsername(final Context context) {
        return getValue(context, "username");
    }
    
    public static String getValue(final Context context, final String key) {
        if (PrefsUtils.prefs == null) {
            PrefsUtils.prefs = context.getSharedPreferences("r2cn_sp", 0);
        }
        return PrefsUtils.prefs.getString(key, "");
    }
    
    public static void putValue(final Context context, final String key, final String value) {
        if (PrefsUtils.prefs == null) {
            PrefsUtils.prefs = context.getSharedPreferences("r2cn_sp", 0);
        }
        // commit writes to disk synchronously on the calling thread, and its success result is
        // discarded.
        PrefsUtils.prefs.edit().putString(key, value).commit();
    }
    
    public static void setOaid(final Context context, final String value) {
        putValue(context, "oaid", value);
    }
    
    public static void setUserId(final Context context, final String value) {
        putValue(context, "userid", value);
    }
    
    public static void setUsername(final Context context, final String value) {
        putValue(context, "username", value);
    }
    
    /**
     * This class has a setter for this key but no matching getter.
     */
    public static void setYsfForeignId(final Context context, final String value) {
        putValue(context, "YSF_FOREIGN_ID", value);
    }
}

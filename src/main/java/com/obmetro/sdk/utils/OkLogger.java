package com.obmetro.sdk.utils;

import android.util.Log;

/**
 * 日志类
 */
public class OkLogger {
    public static final String logTag = "ok_sdk_cn";
    public static boolean enabled = false;

    /**
     * 设置日志开启状态
     */
    public static void setEnabled(boolean status) {
        enabled = status;
    }

    /**
     * 错误日志
     */
    public static void logError(String log) {
        if (enabled) {
            Log.e(logTag, log);
        }
    }

    /**
     * debug日志
     */
    public static void d(String log) {
        if (enabled) {
            Log.d(logTag, log);
        }
    }
}

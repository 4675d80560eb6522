/*
 * Gates all logging behind a static switch that starts off, so nothing is written under ok_sdk_cn
 * until setEnabled(true) is called; logDebug and e are aliases of d and logError.
 */
package com.obmetro.sdk.utils;

import android.util.Log;

/**
 * 日志类
 */
public class OkLogger {
    public static final String logTag = "ok_sdk_cn";
    /**
     * A process-wide switch read on every call and shared by all callers.
     */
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

    /**
     * debug日志（同 d）
     */
    public static void logDebug(String log) {
        d(log);
    }

    /**
     * 警告日志
     */
    public static void warn(String log) {
        if (enabled) {
            Log.w(logTag, log);
        }
    }

    /**
     * 错误日志（同 logError）
     */
    public static void e(String log) {
        logError(log);
    }
}

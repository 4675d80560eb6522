/*
 * Closes a Closeable without throwing: null returns at once, and any exception from close is only
 * printed.
 */
package com.obmetro.sdk.utils;

import java.io.Closeable;

/**
 * 安静地关闭流
 */
public class CloseUtil {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

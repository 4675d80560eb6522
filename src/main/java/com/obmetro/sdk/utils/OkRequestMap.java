/*
 * A HashMap of request parameters whose putParameter skips null or empty values, so they never
 * reach the query string.
 */
package com.obmetro.sdk.utils;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * Map类
 */
public class OkRequestMap extends HashMap<String, String> {
    /**
     * 序列号
     */
    public static final long serialVersionUID = -3073485774082181645L;

    public String putParameter(String key, String value) {
        // Returns "" for a skipped value; otherwise returns put's previous value, which is null
        // for a new key.
        if (!TextUtils.isEmpty(value)) {
            return put(key, value);
        } else {
            return "";
        }
    }
}

/*
 * Callback that receives one string key and one string value.
 */
package com.obmetro.sdk.callback;

public interface ValueCallback {
    void onResult(String key, String value);
}

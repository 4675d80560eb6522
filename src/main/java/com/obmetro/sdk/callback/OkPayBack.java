/*
 * Callback interface with one no-argument method, onPayBack.
 */
package com.obmetro.sdk.callback;

public interface OkPayBack {
    void onPayBack();
}

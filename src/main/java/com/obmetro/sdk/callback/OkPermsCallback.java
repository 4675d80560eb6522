/*
 * Callback interface with one no-argument method, onPermissions.
 */
package com.obmetro.sdk.callback;

public interface OkPermsCallback {
    void onPermissions();
}

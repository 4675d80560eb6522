/*
 * Contract for two initialization calls; InitSdk returns an int result code.
 */
package com.obmetro.sdk.plugin.mdid;

import android.content.Context;

public interface OkMdidSdk {
    void InitEntry(Context context);

    int InitSdk(Context context);
}

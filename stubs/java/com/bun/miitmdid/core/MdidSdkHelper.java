// Stand-in for the vendor SDK (MSA OAID, com.bun.*), which no registry serves: only the members the
// project calls. There is no device identifier service here: the listener is told at once that the device is
// not supported (no supplier), and the SDK's "unsupported device" code 1008612 is returned.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public final class MdidSdkHelper {

    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static boolean sLogEnabled;
    public static IIdentifierListener sListener;

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean isLogEnabled, IIdentifierListener listener) {
        sLogEnabled = isLogEnabled;
        sListener = listener;
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}

// Stand-in for the vendor SDK (MSA OAID 1.0.13, com.bun.*), which no registry serves: only the members the
// project calls (by reflection, com.obmetro.selnelix.in.helper.plugin.mdid.OkMdidSdkImp). Not the vendor's
// code. The device's identifier service is deviceOaid: empty (the default) means the device gives none.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class MdidSdk {

    /** Code for "the result is delivered to the listener" (as OkMdidSdkImp logs it). */
    public static final int INFO_CALLBACK = 1008614;

    /** The OAID this device's identifier service gives ("" = none). */
    public static volatile String deviceOaid = "";
    public static Context sContext;

    public int InitSdk(Context context, IIdentifierListener listener) {
        sContext = context;
        final String oaid = deviceOaid;
        listener.OnSupport(!oaid.isEmpty(), new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }
        });
        return INFO_CALLBACK;
    }
}

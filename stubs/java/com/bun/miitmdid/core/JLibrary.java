// Stand-in for the vendor SDK (MSA OAID, com.bun.*), which no registry serves: only the members the
// project calls. Records the context it is given; loads nothing.
package com.bun.miitmdid.core;

import android.content.Context;

public final class JLibrary {

    public static Context sContext;

    private JLibrary() {
    }

    public static void InitEntry(Context context) {
        sContext = context;
    }
}

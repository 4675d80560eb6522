// Stand-in for the vendor SDK GsonFactory (com.hjq.gson.factory): only the members the project calls.
// It hands out one shared plain Gson instance.
package com.hjq.gson.factory;

import com.google.gson.Gson;

public final class GsonFactory {

    private static volatile Gson sGson;

    private GsonFactory() {
    }

    /**
     * The library's GsonFactory adds type adapters that tolerate mismatched JSON field types; this
     * gives a default Gson.
     */
    public static Gson getSingletonGson() {
        if (sGson == null) {
            synchronized (GsonFactory.class) {
                if (sGson == null) {
                    sGson = new Gson();
                }
            }
        }
        return sGson;
    }
}

// Stand-in for the vendor SDK (UC Gism ad SDK, com.gism.sdk); not the vendor's code.
// It only records what it is given so the host code can run without the vendor library.
package com.gism.sdk;

import java.util.ArrayList;
import java.util.List;

public class GismSDK {
    public static boolean debug;
    public static GismConfig config;
    /** Every event given to onEvent/onLaunchApp, in order. */
    public static final List<String> events = new ArrayList<>();

    public static void debug() {
        debug = true;
    }

    public static void init(GismConfig gismConfig) {
        config = gismConfig;
    }

    public static void onEvent(GismEventBuilder.Event event) {
        events.add(String.valueOf(event));
    }

    public static void onLaunchApp() {
        events.add("launch");
    }
}

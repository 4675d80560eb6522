// Stand-in for the vendor SDK (UC Gism ad SDK, com.gism.sdk); not the vendor's code.
// It only records what it is given so the host code can run without the vendor library.
package com.gism.sdk;

import com.gism.sdk.callback.onOaidGetCallback;
import com.gism.sdk.event.IGismEvent;

import java.util.ArrayList;
import java.util.List;

public class GismSDK {
    public static boolean debug;
    public static GismConfig config;
    public static onOaidGetCallback oaidCallback;
    /** Every event given to onEvent/onLaunchApp/onExitApp, in order. */
    public static final List<String> events = new ArrayList<>();

    public static void debug() {
        debug = true;
    }

    public static void init(GismConfig gismConfig) {
        config = gismConfig;
    }

    public static void getOaid(onOaidGetCallback callback) {
        oaidCallback = callback;
    }

    public static void onEvent(IGismEvent event) {
        events.add(String.valueOf(event));
    }

    public static void onLaunchApp() {
        events.add("launch");
    }

    public static void onExitApp() {
        events.add("exit");
    }
}

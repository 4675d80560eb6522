// Stand-in for the vendor SDK (Tencent GDT tracker, com.qq.e.track); not the vendor's code.
// It only records what it is given so the host code can run without the vendor library.
package com.qq.e.track;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GDTTracker {
    public static Context context;
    public static String channel;
    /** Every event given to logEvent/activateApp, in order. */
    public static final List<String> events = new ArrayList<>();

    public static void init(Context ctx, String channelName) {
        context = ctx;
        channel = channelName;
    }

    public static void logEvent(Context ctx, String event) {
        events.add(event);
    }

    public static void activateApp(Context ctx) {
        events.add("ACTIVATE_APP");
    }
}

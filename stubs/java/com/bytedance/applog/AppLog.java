// Stand-in for the vendor SDK (ByteDance AppLog, com.bytedance.applog); not the vendor's code.
// It only records what it is given. The OAID observer is kept and called only when a caller
// (e.g. a test) hands an OAID to deliverOaid, since no OAID source exists here.
package com.bytedance.applog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppLog {
    public static Context context;
    public static InitConfig config;
    public static IOaidObserver oaidObserver;
    public static String userUniqueId;
    /** Every event name given to onEventV3 (and GameReportHelper), in order. */
    public static final List<String> events = new ArrayList<>();
    /** "resume" / "pause" for each onResume / onPause call, in order. */
    public static final List<String> lifecycle = new ArrayList<>();

    public static void init(Context ctx, InitConfig initConfig) {
        context = ctx;
        config = initConfig;
    }

    public static void setOaidObserver(IOaidObserver observer) {
        oaidObserver = observer;
    }

    public static void deliverOaid(String oaid) {
        if (oaidObserver != null) {
            oaidObserver.onOaidLoaded(new IOaidObserver.Oaid(oaid));
        }
    }

    public static void onEventV3(String event) {
        events.add(event);
    }

    public static void onResume(Context ctx) {
        lifecycle.add("resume");
    }

    public static void onPause(Context ctx) {
        lifecycle.add("pause");
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }
}

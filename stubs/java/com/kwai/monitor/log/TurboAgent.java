// Stand-in for the vendor SDK (Kuaishou TurboAgent, com.kwai.monitor.log); not the vendor's code.
// It only records what it is given. The OAID listener is kept and called only when a caller
// (e.g. a test) hands an OAID to deliverOaid, since no OAID source exists here.
package com.kwai.monitor.log;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TurboAgent {
    public static OAIDListener oaidListener;
    public static TurboConfig config;
    /** Every event after init, as text, in order. */
    public static final List<String> events = new ArrayList<>();

    public static void registerOAIDListener(Context context, OAIDListener listener) {
        oaidListener = listener;
    }

    public static void unRegisterOAIDListener() {
        oaidListener = null;
    }

    public static void deliverOaid(String oaid) {
        if (oaidListener != null) {
            oaidListener.OnOAIDValid(oaid);
        }
    }

    public static void init(TurboConfig turboConfig) {
        config = turboConfig;
    }

    public static void onRegister() {
        events.add("register");
    }

    public static void onPay(int amount) {
        events.add("pay " + amount);
    }

    public static void onPay(double amount) {
        events.add("pay " + amount);
    }

    public static void onAppActive() {
        events.add("appActive");
    }

    public static void onPagePause(Activity activity) {
        events.add("pagePause");
    }

    public static void onPageResume(Activity activity) {
        events.add("pageResume");
    }
}

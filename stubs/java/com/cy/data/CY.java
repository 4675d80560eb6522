// Stand-in for the vendor SDK (CY CPS channel statistics, com.cy.data), which no registry serves: only the
// members the project calls (by reflection, OkCyCpsSdkImp). Not the vendor's code: it records each call in
// CY.events and sends nothing.
package com.cy.data;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CY {

    private static final CY INSTANCE = new CY();

    /** "attach", "create", "register {partner_uid=…}", "pay {…}" in call order. */
    public static final List<String> events = new ArrayList<>();

    public static CY getInstance() {
        return INSTANCE;
    }

    public void attachBaseContext(Application application) {
        record("attach");
    }

    public void applicationOnCreate(Application application) {
        record("create");
    }

    public void register(Map<String, Object> params, Context context) {
        record("register " + params);
    }

    public void pay(Map<String, Object> params, Context context) {
        record("pay " + params);
    }

    private static void record(String event) {
        synchronized (events) {
            events.add(event);
        }
    }
}

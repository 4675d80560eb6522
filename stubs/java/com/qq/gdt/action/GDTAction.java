// Stand-in for the vendor SDK (Tencent GDT user-action SDK, com.qq.gdt.action); not the vendor's code.
// It only records what it is given so the host code can run without the vendor library.
package com.qq.gdt.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GDTAction {
    public static Context context;
    public static String userActionSetId;
    public static String appSecretKey;
    public static String userUniqueId;
    /** Every logged action as "NAME" or "NAME {json}", in order. */
    public static final List<String> actions = new ArrayList<>();

    public static void init(Context ctx, String setId, String secretKey) {
        context = ctx;
        userActionSetId = setId;
        appSecretKey = secretKey;
    }

    public static void setUserUniqueId(String id) {
        userUniqueId = id;
    }

    public static void logAction(String actionType) {
        actions.add(actionType);
    }

    public static void logAction(String actionType, JSONObject params) {
        actions.add(params == null ? actionType : actionType + " " + params);
    }
}

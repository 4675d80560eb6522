/*
 * Forwards host lifecycle, account, role and payment callbacks to an SDK reached only through
 * reflection, so this class loads and runs whether or not that SDK is present. The constructor
 * looks up com.cy.data.CY, calls its static getInstance and records the outcome in three public
 * fields. Each forwarding method checks those fields first and returns quietly when the SDK is
 * unavailable. No-argument lifecycle calls share callLifecycle, the three role events share
 * sendRoleData, which fills an HdRoleParam through its setters, and pay builds a parameter map and
 * then posts an ad report. The checked reflection exceptions are caught and printed rather than
 * rethrown.
 */
package com.obmetro.selnelix.in.helper.plugin.cps.cy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.obmetro.sdk.entity.OkRoleEntity;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import okxx.plugin.SdkPlugin;
import okxx.adreport.AdReportRequest;
import okxx.http.HttpTaskHelper;
import okxx.util.DeviceInfo;
import okxx.util.PrefsUtils;

/**
 * CY-SDK实现
 */
public class OkCyCpsSdkImp implements SdkPlugin {

    /**
     * Object returned by getInstance; stays null if the class lookup or the call failed, or if
     * getInstance itself returned null.
     */
    public Object cpsInstance;
    /**
     * Set as soon as Class.forName succeeds, even if getInstance then fails, which is why every
     * forwarding method also checks cpsInstance.
     */
    public Class cpsClass;
    /**
     * Becomes true only when forName, the method lookup and the invoke all complete without
     * exception; a null result from getInstance still sets it.
     */
    public boolean hadCpsSdk = false;

    public OkCyCpsSdkImp() {

        Log.d("OkCyCpsSdkImp", "OkCyCpsSdkImp: OkCyCpsSdkImp()");

        // getDeclaredMethod finds only methods declared on that class itself, not inherited ones,
        // and invoke with a null target relies on getInstance being static.
        try {
            cpsClass = Class.forName("com.cy.data.CY");
            Method getInstanceMethod = cpsClass.getDeclaredMethod("getInstance");
            cpsInstance = getInstanceMethod.invoke(null);

            hadCpsSdk = true;
            Log.d("OkCyCpsSdkImp", "OkCyCpsSdkImp: hadCpsSdk = true");

        } catch (ClassNotFoundException e) {
            e.printStackTrace();

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // This block is independent of the first: it runs even when the main class was not found,
        // calling the static setDebug(true) whenever the log util class exists.
        try {
            Class logutil = Class.forName("com.cy.data.util.HDLogUtil");
            Method setDebugmethod = logutil.getDeclaredMethod("setDebug", boolean.class);
            setDebugmethod.invoke(null, true);
            Log.d("OkCyCpsSdkImp", "OkCyCpsSdkImp: setDebug = true");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }


    /**
     * The application is cast to Application, so a non-Application argument throws
     * ClassCastException, which is not among the caught exceptions; getMethod only finds public
     * methods, including inherited ones.
     */
    @Override
    public void attachBaseContext(Object application, Context context) {
        Log.d("OkCyCpsSdkImp", "Application attachBaseContext: ");
        if (!hadCpsSdk) return;
        if (cpsClass == null) return;
        if (cpsInstance == null) return;
        try {
            Method applicationOnCreateMethod = cpsClass.getMethod("attachBaseContext", Application.class);
            applicationOnCreateMethod.invoke(cpsInstance, (Application) application);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * The SDK method takes the Bundle first and the Activity second, the reverse of this
     * callback's parameters.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.d("OkCyCpsSdkImp", "onCreate: ");
        if (!hadCpsSdk) return;
        if (cpsClass == null) return;
        if (cpsInstance == null) return;
        try {
            Method applicationOnCreateMethod = cpsClass.getMethod("onCreate", Bundle.class, Activity.class);
            applicationOnCreateMethod.invoke(cpsInstance, savedInstanceState, activity);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed(Activity activity) {
        Log.d("OkCyCpsSdkImp", "onBackPressed: ");
    }

    /**
     * Resolves a public no-argument method by name on each call, without caching; for example
     * onPause becomes cpsInstance.onPause(). If the SDK lacks that method, the
     * NoSuchMethodException is printed and the callback does nothing else.
     */
    public final void callLifecycle(String methodName) {
        if (!hadCpsSdk) return;
        if (cpsClass == null) return;
        if (cpsInstance == null) return;
        try {
            Method onResumeMethod = cpsClass.getMethod(methodName);
            onResumeMethod.invoke(cpsInstance);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stored user id from preferences, puts it under the key partner_uid and passes the
     * map with the activity as Context. login below does the same and differs only in the SDK
     * method name.
     */
    @Override
    public void register(Activity activity) {
        Log.d("OkCyCpsSdkImp", "register: ");
        if (!hadCpsSdk) return;
        if (cpsClass == null) return;
        if (cpsInstance == null) return;
        try {
            Map<String, Object> userMap = new HashMap<>();
            String userId = PrefsUtils.getUserId(activity.getApplicationContext());
            Log.d("OkCyCpsSdkImp", "register: userId = " + userId);
            userMap.put("partner_uid", userId);
            Method onResumeMethod = cpsClass.getMethod("register", Map.class, Context.class);
            onResumeMethod.invoke(cpsInstance, userMap, activity);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause(Activity activity) {
        Log.d("OkCyCpsSdkImp", "onPause: ");
        callLifecycle("onPause");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("OkCyCpsSdkImp", "onActivityResult: ");
    }

    /**
     * Maps the host's init to the SDK's start(Context, String, String), passing the IMEI from
     * DeviceInfo and the OAID from preferences in that order.
     */
    @Override
    public void init(Activity activity) {
        Log.d("OkCyCpsSdkImp", "init: ");
        if (!hadCpsSdk) return;
        if (cpsClass == null) return;
        if (cpsInstance == null) return;
        try {
            String imei = DeviceInfo.getImei(activity.getApplicationContext());
            String oaid = PrefsUtils.getOaid(activity.getApplicationContext());
            Log.d("OkCyCpsSdkImp", "init: imei = " + imei);
            Log.d("OkCyCpsSdkImp", "init: oaid = " + oaid);
            Method onResumeMethod = cpsClass.getMethod("start", Context.class, String.class, String.class);
            onResumeMethod.invoke(cpsInstance, activity, imei, oaid);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRestart(Activity activity) {
        Log.d("OkCyCpsSdkImp", "onRestart: ");
        callLifecycle("onRestart");
    }

    @Override
    public void onStop(Activity activity) {
        Log.d("OkCyCpsSdkImp", "onStop: ");
        callLifecycle("onStop");
    }

    @Override
    public void onStart(Activity activity) {
        Log.d("OkCyCpsSdkImp", "onStart: ");
        callLifecycle("onStart");
    }

    @Override
    public void login(Activity activity) {
        Log.d("OkCyCpsSdkImp", "login: ");
        if (!hadCpsSdk) return;
        if (cpsClass == null) return;
        if (cpsInstance == null) return;
        try {
            Map<String, Object> userMap = new HashMap<>();
            String userId = PrefsUtils.getUserId(activity.getApplicationContext());
            Log.d("OkCyCpsSdkImp", "login: userId = " + userId);
            userMap.put("partner_uid", userId);
            Method onResumeMethod = cpsClass.getMethod("login", Map.class, Context.class);
            onResumeMethod.invoke(cpsInstance, userMap, activity);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d("OkCyCpsSdkImp", "onDestroy: ");
        callLifecycle("onDestroy");
    }

    @Override
    public void onResume(Activity activity) {
        Log.d("OkCyCpsSdkImp", "onResume: ");
        callLifecycle("onResume");

    }

    @Override
    public void onNewIntent(Intent mIntent) {
        Log.d("OkCyCpsSdkImp", "onNewIntent: ");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("OkCyCpsSdkImp", "onRequestPermissionsResult: ");
    }

    /**
     * roleType is the name of an SDK method that takes one HdRoleParam: createRole, roleUpLevel or
     * enterGame, per the three callers below. A new HdRoleParam is built with its no-argument
     * constructor and given five fields from the entity; any exception before the final invoke
     * skips the report for that event entirely.
     */
    public final void sendRoleData(String roleType, OkRoleEntity messageHelper) {

        if (!hadCpsSdk) return;
        if (cpsClass == null) return;
        if (cpsInstance == null) return;

        try {
            Class hdRoleParamclass = Class.forName("com.cy.data.model.HdRoleParam");
            Constructor constructor = hdRoleParamclass.getConstructor();
            Object hdRoleParam = constructor.newInstance();

            Method setRoleId = hdRoleParamclass.getMethod("setRoleId", String.class);
            setRoleId.invoke(hdRoleParam, messageHelper.getRoleId());

            Method setRoleName = hdRoleParamclass.getMethod("setRoleName", String.class);
            setRoleName.invoke(hdRoleParam, messageHelper.getRoleName());

            // An empty or null level is sent as 0. Something like "12" becomes 12. Non-numeric
            // text makes parseInt throw NumberFormatException, which is caught below, so the role
            // call is skipped.
            String rolelevel = messageHelper.getRoleLevel();
            int roleLevel = 0;
            if (!TextUtils.isEmpty(rolelevel)) {
                roleLevel = Integer.parseInt(rolelevel);
            }
            // setRoleLevel takes an int, which is why the level string is converted above instead
            // of passed through like the other fields.
            Method setRoleLevel = hdRoleParamclass.getMethod("setRoleLevel", int.class);
            setRoleLevel.invoke(hdRoleParam, roleLevel);

            Method setServerId = hdRoleParamclass.getMethod("setServerId", String.class);
            setServerId.invoke(hdRoleParam, messageHelper.getServerId());

            Method setServerName = hdRoleParamclass.getMethod("setServerName", String.class);
            setServerName.invoke(hdRoleParam, messageHelper.getServerName());

            // With roleType "enterGame", this resolves enterGame(HdRoleParam) on cpsClass and
            // calls it on the singleton with the filled parameter object.
            Method enterGame = cpsClass.getMethod(roleType, hdRoleParamclass);
            enterGame.invoke(cpsInstance, hdRoleParam);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void sendRoleCreateData(Activity activity, OkRoleEntity messageHelper) {
        Log.d("OkCyCpsSdkImp", "sendRoleCreateData: " + messageHelper.toString());
        sendRoleData("createRole", messageHelper);

    }

    @Override
    public void sendRoleLevelUpdateData(Activity activity, OkRoleEntity messageHelper) {
        Log.d("OkCyCpsSdkImp", "sendRoleLevelUpdateData: " + messageHelper.toString());
        sendRoleData("roleUpLevel", messageHelper);
    }

    @Override
    public void sendRoleLoginData(Activity activity, OkRoleEntity messageHelper) {
        Log.d("OkCyCpsSdkImp", "sendRoleLoginData: " + messageHelper.toString());
        sendRoleData("enterGame", messageHelper);
    }

    /**
     * Same pattern as attachBaseContext: the application is cast to Application and passed to the
     * SDK's applicationOnCreate.
     */
    @Override
    public void onApplicationCreate(Object application) {
        Log.d("OkCyCpsSdkImp", "Application onCreate: ");
        if (!hadCpsSdk) return;
        if (cpsClass == null) return;
        if (cpsInstance == null) return;
        try {
            Method applicationOnCreateMethod = cpsClass.getMethod("applicationOnCreate", Application.class);
            applicationOnCreateMethod.invoke(cpsInstance, (Application) application);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }


    /**
     * The uid and report message are built before the availability check, but when the SDK is
     * unavailable the method returns without calling it or sending any report.
     */
    @Override
    public void pay(Context context, okxx.model.PayInfo payInfo, String okOrderId, String price) {
        Log.d("OkCyCpsSdkImp", "pay: " + payInfo.toString());
        Log.d("OkCyCpsSdkImp", "pay: orderId = " + okOrderId);
        Log.d("OkCyCpsSdkImp", "pay: realPrice = " + price);
        String uid = PrefsUtils.getUserId(context.getApplicationContext());
        String message = String.format("创亿支付上报调用,uid=%s, orderId=%s, realPrice=%s", uid, okOrderId, price);

        if (!hadCpsSdk) return;
        if (cpsClass == null) return;
        if (cpsInstance == null) return;

        // Every value is placed as returned by payInfo or passed in, without conversion; okOrderId
        // fills both partner_order_id and extendsion, and price fills money.
        Map<String, Object> payMap = new HashMap<>();
        payMap.put("server_id", payInfo.getServerId());
        payMap.put("role_id", payInfo.getRoleId());
        payMap.put("partner_uid", uid);
        payMap.put("product_id", payInfo.getProductId());
        payMap.put("product_name", payInfo.getProductName());
        payMap.put("product_desc", payInfo.getProductDesc());
        payMap.put("role_level", payInfo.getLevel());
        payMap.put("role_name", payInfo.getRoleName());
        payMap.put("partner_order_id", okOrderId);
        payMap.put("money", price);
        payMap.put("extendsion", okOrderId);

        // Unlike the other methods, this catches every Exception, so any lookup or invoke failure
        // is recorded in the report instead of being lost.
        try {
            Method pay = cpsClass.getMethod("pay", Map.class, Context.class);
            pay.invoke(cpsInstance, payMap, context);

        } catch (Exception e) {
            e.printStackTrace();
            // For example, a missing pay method turns the message into the base text followed by
            // ", Exception:" and the exception's message, which may be null.
            message = message + ", Exception:" + e.getMessage();
        }


        // The report is sent after the pay attempt whether it succeeded or failed, so each pay
        // call that passes the availability check produces exactly one request carrying uid, order
        // id and price.
        AdReportRequest baseEntity = new AdReportRequest(context.getApplicationContext(), "okplatform","2", message);
        HttpTaskHelper.requestInFixedPool(baseEntity, null, false);

    }

}

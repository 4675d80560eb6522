/*
 * Bridges app events to the GDTAction SDK by looking up its class and static methods by
 * reflection, printing and skipping any lookup or invocation failure. init stores the Application
 * and records initDescription, and startApp stores the Activity and logs START_APP. registerEvent
 * and loginEvent both send the one-time type "0" init report through reportInitOnce, and
 * registerEvent then logs REGISTER and sends a "1" report. payEvent logs PURCHASE with a scaled
 * value and sends a "2" report; every report is tagged "tencent".
 */
package com.obmetro.selnelix.in.helper.marketad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import okxx.util.AppMetaData;
import okxx.ad.AdApi;
import okxx.http.HttpTaskHelper;
import okxx.adreport.AdReportRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class OkGDTActionSDKReflect implements AdApi {

    /**
     * Set by init and read by reportInitOnce and payEvent as the report context.
     */
    public Application application;
    /**
     * Set by startApp; payEvent passes it to AppMetaData.getGdtPayWeights.
     */
    public Activity activity;
    /**
     * Ensures the "0" init report is sent once per instance, from register or from
     * loginEvent, whichever comes first.
     */
    public boolean registered = false;
    /**
     * Left empty unless the reflective GDTAction.init call returns normally.
     */
    public String initDescription = "";

    @Override
    public void registerEvent(Activity activity) {//注册
        // Sends the one-time init report before the register action and its own "1" report.
        reportInitOnce();
        try {
            Log.i("OkGDTActionSDK", "OkGDTActionSDK registerEvent is called");
            Class foClass = Class.forName("com.qq.gdt.action.GDTAction");
            String methodName = "logAction";
            Method method = foClass.getDeclaredMethod(methodName, String.class);
            method.invoke(null, "REGISTER");

            String description = "GDTAction.logAction(ActionType.REGISTER)";
            // Takes its context from the caller's activity, while the init and purchase reports
            // use the stored application.
            AdReportRequest actionTuple = new AdReportRequest(activity.getApplicationContext(),
                    "tencent",
                    "1",
                    description);
            HttpTaskHelper.requestInFixedPool(actionTuple, null, false);

        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init(Object value) {//初始化
        if (value instanceof Application) {
            application = (Application) value;
            Log.i("OkGDTActionSDK", "OkGDTActionSDK init is called");
            try {
                String gdtUserActionSetID = AppMetaData.getGdtUserActionSetId(application);
                String gdtAppSecretKey = AppMetaData.getGdtAppSecretKey(application);
                Log.i("OkGDTActionSDK", "gdtUserActionSetID=" + gdtUserActionSetID);

                Class foClass = Class.forName("com.qq.gdt.action.GDTAction");
                Method method = foClass.getDeclaredMethod("init", Context.class, String.class, String.class);
                // The set ID and secret key go to the SDK as strings straight from AppMetaData,
                // with no numeric parsing.
                method.invoke(null, application.getApplicationContext(), gdtUserActionSetID, gdtAppSecretKey);

                initDescription = String.format(" GDTAction.init(application,gdtUserActionSetID=%s,gdtAppSecretKey=%s)", gdtUserActionSetID,gdtAppSecretKey);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        Log.i("OkGDTActionSDK", "OkGDTActionSDK onPause is called, but It do nothing");
    }

    @Override
    public void startApp(Activity activity) {
        // Stored before the reflective call, so it is kept even when the SDK class is missing.
        this.activity = activity;
        try {
            Log.i("OkGDTActionSDK", "OkGDTActionSDK startApp is called");
            Class foClass = Class.forName("com.qq.gdt.action.GDTAction");
            String methodName = "logAction";
            Method method = foClass.getDeclaredMethod(methodName, String.class);
            // START_APP is logged on every startApp call; nothing guards against repeats.
            method.invoke(null, "START_APP");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loginEvent(Activity activity) {
        // Login only triggers the one-time init report; no login action reaches the SDK.
        reportInitOnce();
    }

    @Override
    public void activateApp(Activity activity) {
        Log.i("OkGDTActionSDK", "OkGDTActionSDK activateApp is called, but do nothing");

    }

    @Override
    public void onResume(Activity activity) {
        Log.i("OkGDTActionSDK", "OkGDTActionSDK onResume is called");
    }

    @Override
    public void exitApp(Activity activity) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
    @Override
    public void payEvent(String payMoneys) {//支付
       Log.i("OkGDTActionSDK", "OkGDTActionSDK payEvent is called");
        try{
            // Empty input and the exact string "0" skip all reporting.
            if(!TextUtils.isEmpty(payMoneys) && !payMoneys.equals("0")){
                int paySum = Integer.parseInt(payMoneys);
                // For example "3" with a weight of 5 gives 3 * 100 * 5 = 1500 as the "value"
                // field.
                paySum=paySum*100 * AppMetaData.getGdtPayWeights(activity);
                JSONObject jsonObjectValue  = new JSONObject();
                jsonObjectValue.put("value",paySum);

                Class foClass = Class.forName("com.qq.gdt.action.GDTAction");
                String methodName = "logAction";
                Method method = foClass.getDeclaredMethod(methodName, String.class,JSONObject.class);
                method.invoke(null, "PURCHASE",jsonObjectValue);

                String description = String.format(" GDTAction.logAction(ActionType.PURCHASE,actionParam=%s)",jsonObjectValue.toString());
                // Requires init to have stored application, otherwise this throws
                // NullPointerException.
                AdReportRequest actionTuple = new AdReportRequest(application.getApplicationContext(),
                        "tencent",
                        "2",
                        description);
                HttpTaskHelper.requestInFixedPool(actionTuple, null, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserUniqueID(String userID) {
        try {
            Log.i("dev-test", "OkGDTActionSDK setUserUniqueID is called, but It do nothing");
            Class foClass = Class.forName("com.qq.gdt.action.GDTAction");
            String methodName = "setUserUniqueId";
            // Forwards userID unchanged to the static GDTAction.setUserUniqueId.
            Method method = foClass.getDeclaredMethod(methodName, String.class);
            method.invoke(null, userID);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Synchronized check-and-set of registered, so register and login on different threads still
     * send a single "0" report; it reads application, so init must have run.
     */
    public final synchronized void reportInitOnce(){
        if(!registered){
            registered = true;
            AdReportRequest actionTuple = new AdReportRequest(application.getApplicationContext(),
                    "tencent",
                    "0",
                    initDescription);
            HttpTaskHelper.requestInFixedPool(actionTuple, null, false);
        }
    }
}

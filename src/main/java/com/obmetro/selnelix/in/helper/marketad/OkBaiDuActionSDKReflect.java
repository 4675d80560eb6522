/*
 * Forwards app lifecycle and conversion events to the BaiduAction SDK through reflection, so the
 * SDK class is only looked up at run time, and a missing class or method is printed and skipped.
 * init must run first: it stores the Application and builds initDescription, which reportInitOnce
 * sends as a type "0" report before the first register or login event. registerEvent and payEvent
 * then send their own "1" and "2" reports through HttpTaskHelper's fixed pool, all tagged
 * "baidufeed". startApp stores the Activity that payEvent reads its pay weight from.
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

public class OkBaiDuActionSDKReflect implements AdApi {

    /**
     * Set by init; reportInitOnce and payEvent dereference it, so both need init to have run with
     * an Application.
     */
    public Application application;
    /**
     * Set by startApp and passed to AppMetaData.getBaiduPayWeights in payEvent; null until
     * startApp runs.
     */
    public Activity activity;
    /**
     * Flipped to true by reportInitOnce before it sends, so the init report goes out at most once
     * per instance, even if that request fails.
     */
    public boolean registered = false;
    /**
     * Stays empty if init never reaches its last step, in which case the init report carries an
     * empty description.
     */
    public String initDescription = "";

    @Override
    public void registerEvent(Activity activity) {//注册
        // Runs before the SDK action so the type "0" init report is queued ahead of the "1"
        // register report.
        reportInitOnce();
        try {
            Log.i("OkBaiDuActionSDK", "OkBaiDuActionSDK registerEvent is called");
            Class foClass = Class.forName("com.baidu.mobads.action.BaiduAction");
            String methodName = "logAction";
            Method method = foClass.getDeclaredMethod(methodName, String.class);
            // logAction is static, hence the null receiver; this overload takes only the action
            // name.
            method.invoke(null, "REGISTER");

            String description = "BaiduAction.logAction(ActionType.REGISTER)";
            AdReportRequest actionTuple = new AdReportRequest(activity.getApplicationContext(),
                    "baidufeed",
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
        // Any other argument is ignored silently and leaves application null.
        if (value instanceof Application) {
            application = (Application) value;
            Log.i("OkBaiDuActionSDK", "OkBaiDuActionSDK init is called");
            try {
                // Both values come from AppMetaData; the set ID must be a decimal number for the
                // init call below.
                String baiDuActionSetID = AppMetaData.getBaiduActionSetId(application);
                String baiDuSecretKey = AppMetaData.getBaiduSecretKey(application);
                Log.i("OkBaiDuActionSDK", "baiDuActionSetID=" + baiDuActionSetID);

                Class foClass = Class.forName("com.baidu.mobads.action.BaiduAction");
                Method method1 = foClass.getDeclaredMethod("setPrintLog", boolean.class);
                method1.invoke(null,true);

                Method method = foClass.getDeclaredMethod("init", Context.class, long.class,  String.class);
                // Long.parseLong throws NumberFormatException on a missing or non-numeric set ID;
                // that exception is caught below and printed like the others.
                method.invoke(null, application.getApplicationContext(), Long.parseLong(baiDuActionSetID) , baiDuSecretKey);

                Method method2 = foClass.getDeclaredMethod("setActivateInterval", Context.class, int.class);
                method2.invoke(null, application,7);

                Method method3 = foClass.getDeclaredMethod("setPrivacyStatus", int.class);
                method3.invoke(null, 1);

                // Reached only after every reflective call above returned normally; any caught
                // exception leaves the previous value, empty at first, in place.
                initDescription = String.format(" BaiduAction.init(application,baiDuActionSetID=%s,baiDuSecretKey=%s)", baiDuActionSetID,baiDuSecretKey);
            } catch (NumberFormatException e) {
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
    }

    @Override
    public void onPause(Activity activity) {
        Log.i("OkBaiDuActionSDK", "OkBaiDuActionSDK onPause is called, but It do nothing");
    }

    @Override
    public void startApp(Activity activity) {
        // Only stores the activity; no SDK call is made here.
        this.activity = activity;
        Log.i("OkBaiDuActionSDK", "OkBaiDuActionSDK startApp is called");
    }

    @Override
    public void loginEvent(Activity activity) {//登录
        // Login also triggers the one-time init report, but sends no report of its own beyond the
        // SDK action.
        reportInitOnce();
        try {
            Log.i("OkBaiDuActionSDK", "OkBaiDuActionSDK loginEvent is called");
            Class foClass = Class.forName("com.baidu.mobads.action.BaiduAction");
            String methodName = "logAction";
            Method method = foClass.getDeclaredMethod(methodName, String.class);
            method.invoke(null, "LOGIN");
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
    public void activateApp(Activity activity) {
        Log.i("OkBaiDuActionSDK", "OkBaiDuActionSDK activateApp is called, but do nothing");
    }

    @Override
    public void onResume(Activity activity) {
        Log.i("OkBaiDuActionSDK", "OkBaiDuActionSDK onResume is called");
    }

    @Override
    public void exitApp(Activity activity) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            Log.i("dev-test", "OkBaiDuActionSDK onRequestPermissionsResult is called");
            Class foClass = Class.forName("com.baidu.mobads.action.BaiduAction");
            String methodName = "onRequestPermissionsResult";
            // The parameter types must match the SDK signature exactly, or NoSuchMethodException
            // is printed and the permission result is not forwarded.
            Method method = foClass.getDeclaredMethod(methodName, int.class, String[].class, int[].class);
            method.invoke(null, requestCode, permissions, grantResults);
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
    public void payEvent(String payMoneys) {//支付
       Log.i("OkBaiDuActionSDK", "OkBaiDuActionSDK payEvent is called");
        try{
            // Empty input and the exact string "0" send nothing; any other string, including "00",
            // goes on to Integer.parseInt.
            if(!TextUtils.isEmpty(payMoneys) && !payMoneys.equals("0")){
                int paySum = Integer.parseInt(payMoneys);
                // Scales the amount by 100 and by the configured weight, for example "5" with a
                // weight of 2 gives 5 * 100 * 2 = 1000, sent as the "value" field.
                paySum= paySum * 100 * AppMetaData.getBaiduPayWeights(activity);

                JSONObject jsonObjectValue  = new JSONObject();
                jsonObjectValue.put("value",paySum);

                Class foClass = Class.forName("com.baidu.mobads.action.BaiduAction");
                String methodName = "logAction";
                // Uses the two-argument logAction overload so the scaled amount travels in the
                // JSONObject.
                Method method = foClass.getDeclaredMethod(methodName, String.class,JSONObject.class);
                method.invoke(null, "PURCHASE",jsonObjectValue);

                String description = String.format(" BaiduAction.logAction(ActionType.PURCHASE,actionParam=%s)",jsonObjectValue.toString());
                // Report type "2" marks a purchase; needs application set by init, otherwise
                // this throws NullPointerException.
                AdReportRequest actionTuple = new AdReportRequest(application.getApplicationContext(),
                        "baidufeed",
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
        Log.i("dev-test", "OkBaiDuActionSDK setUserUniqueID is called, but It do nothing");
    }

    /**
     * Synchronized so that register and login calls on different threads cannot both see
     * registered as false and send two init reports; it reads application, so init must have run.
     */
    public final synchronized void reportInitOnce(){
        if(!registered){
            registered = true;
            AdReportRequest actionTuple = new AdReportRequest(application.getApplicationContext(),
                    "baidufeed",
                    "0",
                    initDescription);
            HttpTaskHelper.requestInFixedPool(actionTuple, null, false);
        }
    }
}

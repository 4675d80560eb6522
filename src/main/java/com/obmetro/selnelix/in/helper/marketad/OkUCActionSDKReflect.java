/*
 * Bridges AdApi lifecycle and event calls to an optional GismSDK that it reaches only through
 * reflection, so the app runs without that library and a missing class or method is only printed.
 * init builds a GismConfig from app metadata, starts the SDK, registers a proxy callback for the
 * OAID and records the call as text in reportScript, and activateApp appends its launch call to
 * that text. The first registerEvent or loginEvent sends the accumulated text once through
 * reportOnce, and registerEvent and payEvent also send their own event text as an AdReportRequest.
 * init must run first, because reportOnce, registerEvent and payEvent read the stored Application.
 */
package com.obmetro.selnelix.in.helper.marketad;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import okxx.util.AppMetaData;
import okxx.ad.AdApi;
import okxx.http.HttpTaskHelper;
import okxx.adreport.AdReportRequest;

public class OkUCActionSDKReflect implements AdApi {

    /**
     * Set only by init when it is given an Application and null otherwise, so reportOnce throws
     * NullPointerException until init has stored it.
     */
    public Application application;
    /**
     * Starts empty and gets the init call text in init and launch text in
     * activateApp; reportOnce sends whatever it holds at that moment.
     */
    public String reportScript = "";
    /**
     * Guarded by the synchronized reportOnce and never reset, so the combined report goes out at
     * most once per instance.
     */
    public boolean reported = false;
    /**
     * Filled by the OAID callback registered in init, possibly after init has returned; it reaches
     * the report only if it is non-empty when the first report is sent.
     */
    public String oaidValue = "";

    @Override
    public void setUserUniqueID(String s) {
        Log.i("OkUCActionSDKReflect", "setUserUniqueID: call");
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void init(Object application) {
        Log.i("OkUCActionSDKReflect", "init: call");
        // Any other argument, including null, leaves the object with no SDK call, no script and no
        // application.
        if (application instanceof Application) {
            this.application = (Application) application;
            // The same three metadata values go to both the builder calls below and the recorded
            // script text, so the SDK and the report carry the same IDs.
            String ucAdAppId = AppMetaData.getUcAdAppId(this.application.getApplicationContext());
            String ucAdAppName = AppMetaData.getUcAdAppName(this.application.getApplicationContext());
            String okAdId = AppMetaData.getOkAdId(this.application.getApplicationContext());
            try {
                Class<?> gismConfigClass = Class.forName("com.gism.sdk.GismConfig");
                // newBuilder is static, so null is the receiver; each setter is then looked up on
                // the builder's runtime class and called only for its effect, and its return value
                // is ignored.
                Object gismConfigBuilder = gismConfigClass
                        .getDeclaredMethod("newBuilder", Application.class)
                        .invoke(null, this.application);
                gismConfigBuilder.getClass()
                        .getDeclaredMethod("appID", String.class)
                        .invoke(gismConfigBuilder, ucAdAppId);
                gismConfigBuilder.getClass()
                        .getDeclaredMethod("appName", String.class)
                        .invoke(gismConfigBuilder, ucAdAppName);
                gismConfigBuilder.getClass()
                        .getDeclaredMethod("appChannel", String.class)
                        .invoke(gismConfigBuilder, okAdId);
                Object gismConfig = gismConfigBuilder.getClass()
                        .getDeclaredMethod("build")
                        .invoke(gismConfigBuilder);
                Class<?> gismSdkClass = Class.forName("com.gism.sdk.GismSDK");
                // The lookup uses the GismConfig class loaded above as the parameter type, so it
                // matches only an init that takes that exact type.
                gismSdkClass.getDeclaredMethod("init", gismConfigClass)
                        .invoke(null, gismConfig);
                Class<?> onOaidGetCallbackClass = Class.forName("com.gism.sdk.callback.onOaidGetCallback");
                // A Java dynamic proxy implements the SDK's callback interface without compiling
                // against it, and every call made on the proxy reaches this handler.
                Object onOaidGetCallbackProxyInstance = Proxy.newProxyInstance(OkUCActionSDKReflect.class.getClassLoader(), new Class<?>[] { onOaidGetCallbackClass }, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // 这里实现接口方法
                        if (args.length == 1) {
                            String currentOaidValue = (String) args[0];
                            setOaidValue(currentOaidValue);
                            if (TextUtils.isEmpty(getOaidValue())) {
                                Log.i("OkUCActionSDKReflect", "invoke: currentOaidValue is empty");
                            } else {
                                Log.i("OkUCActionSDKReflect", "invoke: currentOaidValue = " + getOaidValue());
                            }
                        }
                        return null;
                    }
                });
                // The proxy is passed as the callback; when it fires is up to the SDK, so
                // oaidValue may still be empty when reportOnce runs.
                gismSdkClass.getDeclaredMethod("getOaid", onOaidGetCallbackClass)
                        .invoke(null, onOaidGetCallbackProxyInstance);
                // Reached only when every reflective call above succeeded. It overwrites any
                // earlier text, so a launch line added by an activateApp that ran before init is
                // lost. Example: IDs "a1", "App" and "c9" give
                // "GismSDK.init(GismConfig.newBuilder(application).appID(ucAdAppId=a1).appName(ucAdAppName=App).appChannel(okAdId=c9).build());".
                reportScript = String.format("GismSDK.init(GismConfig.newBuilder(application)" +
                                ".appID(ucAdAppId=%s)" +
                                ".appName(ucAdAppName=%s)" +
                                ".appChannel(okAdId=%s)" +
                                ".build());",
                        ucAdAppId, ucAdAppName, okAdId);
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                // On any of these failures reportScript keeps its old text and the OAID is never
                // requested, but application stays set, so reportOnce can still send.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void exitApp(Activity activity) {
        try {
            Class<?> gismSdkClass = Class.forName("com.gism.sdk.GismSDK");
            // onExitApp is static and takes no arguments; this only notifies the SDK and sends no
            // report.
            gismSdkClass.getDeclaredMethod("onExitApp").invoke(null);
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
    public void onResume(Activity activity) {
        Log.i("OkUCActionSDKReflect", "onResume: call");
    }

    @Override
    public void registerEvent(Activity context) {
        // Runs before the SDK event, so the one-time combined report, with whatever OAID has
        // arrived, is sent ahead of the register report.
        reportOnce();
        try {
            Log.i("OkUCActionSDKReflect", "registerEvent:GismSDK onEvent onRegisterEvent ");
            Class<?> gismSDK = Class.forName("com.gism.sdk.GismSDK");
            Class<?> gismEventBuilderClass = Class.forName("com.gism.sdk.GismEventBuilder");
            // onRegisterEvent is a static factory that returns a builder; because the setters are
            // found with getMethod, they must be public.
            Object builderInstance = gismEventBuilderClass.getDeclaredMethod("onRegisterEvent").invoke(null);
            builderInstance.getClass().getMethod("isRegisterSuccess", boolean.class)
                    .invoke(builderInstance, true);
            builderInstance.getClass().getMethod("registerType", String.class)
                    .invoke(builderInstance, "register");
            Object gismEvent = builderInstance.getClass().getMethod("build")
                    .invoke(builderInstance);
            Class<?> gismEventInterface = Class.forName("com.gism.sdk.event.IGismEvent");
            gismSDK.getDeclaredMethod("onEvent", gismEventInterface)
                    .invoke(null, gismEvent);
            // The event text here is fixed and tagged "1", while reportOnce sends "0" and payEvent
            // "2"; this report is built only if every SDK call above succeeded.
            AdReportRequest adActionHelper =
                    new AdReportRequest(
                            this.application.getApplicationContext(),
                            "uc",
                            "1",
                            "GismSDK.onEvent(GismEventBuilder.onRegisterEvent()" +
                                    ".isRegisterSuccess(true)" +
                                    ".registerType(\"register\")" +
                                    ".build());");
            HttpTaskHelper.requestInFixedPool(adActionHelper, null, false);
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

    /**
     * Appends the OAID only if it has arrived and is not empty, e.g. "...build());, ucOaid=abc".
     * Needs init to have stored an Application first, or this throws NullPointerException.
     */
    public final synchronized void reportOnce(){
        if (!reported){
            reported = true;
            if (!TextUtils.isEmpty(oaidValue)){
                // This rewrites the field itself, so the OAID suffix stays in reportScript;
                // reported is already true, so no later call reaches this line.
                reportScript = String.format("%s, ucOaid=%s", reportScript, oaidValue);
            }
            AdReportRequest adActionHelper =
                    new AdReportRequest(
                            this.application.getApplicationContext(),
                            "uc",
                            "0",
                            reportScript);
            HttpTaskHelper.requestInFixedPool(adActionHelper, null, false);
        }
    }

    @Override
    public void loginEvent(Activity activity) {
        reportOnce();
    }

    @Override
    public void onPause(Activity context) {
        Log.i("OkUCActionSDKReflect", "onPause: call");
    }

    @Override
    public void payEvent(String price) {
        try {
            Log.i("OkUCActionSDKReflect", "payEvent: GismSDK onEvent onPayEvent , price -> " + price);
            int value;
            try {
                // Only whole numbers are accepted: "30" gives 30, while "12.50", "abc" or a value
                // beyond int range throws, is printed and becomes 0, as does a null or empty
                // price.
                if (!TextUtils.isEmpty(price)) {
                    value = Integer.parseInt(price);
                } else {
                    value = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                value = 0;
            }
            // Read from the Application object rather than its context, and used both as the pay
            // channel name and in the report text.
            String okAdId = AppMetaData.getOkAdId(this.application);
            Class<?> gismSDK = Class.forName("com.gism.sdk.GismSDK");
            Class<?> gismEventInterface = Class.forName("com.gism.sdk.event.IGismEvent");
            Class<?> gismEventBuilderClass = Class.forName("com.gism.sdk.GismEventBuilder");
            Object builderInstance = gismEventBuilderClass.getDeclaredMethod("onPayEvent").invoke(null);
            builderInstance.getClass().getMethod("isPaySuccess", boolean.class)
                    .invoke(builderInstance, true);
            // The int passes through its decimal string, so 30 becomes "30" and then 30.0f, and
            // the SDK always gets a whole amount.
            builderInstance.getClass().getMethod("payAmount", float.class)
                    .invoke(builderInstance, Float.parseFloat(String.valueOf(value)));
            builderInstance.getClass().getMethod("payChannelName", String.class)
                    .invoke(builderInstance, okAdId);
            Object gismEvent = builderInstance.getClass().getMethod("build")
                    .invoke(builderInstance);
            gismSDK.getDeclaredMethod("onEvent", gismEventInterface)
                    .invoke(null, gismEvent);
            // payEvent does not call reportOnce, so a payment made before any register or login
            // sends no combined report.
            AdReportRequest adActionHelper =
                    new AdReportRequest(
                            this.application.getApplicationContext(),
                            "uc",
                            "2",
                            String.format("GismSDK.onEvent(GismEventBuilder.onPayEvent()" +
                                            ".isPaySuccess(true)" +
                                            ".payAmount(value=%s)" +
                                            ".payChannelName(okAdId=%s)" +
                                            ".build());",
                                    value, okAdId));
            HttpTaskHelper.requestInFixedPool(adActionHelper, null, false);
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
    public void startApp(Activity activity) {
        Log.i("OkUCActionSDKReflect", "startApp: call");
    }

    @Override
    public void activateApp(Activity activity) {
        try {
            Log.i("OkUCActionSDKReflect", "activateApp: call");
            Class<?> gismSdkClass = Class.forName("com.gism.sdk.GismSDK");
            gismSdkClass.getDeclaredMethod("onLaunchApp").invoke(null);
            // Appends on a new line, for example "GismSDK.init(...);\nGismSDK.onLaunchApp();".
            // Text appended after reportOnce has run is never sent.
            reportScript = String.format("%s\nGismSDK.onLaunchApp();", reportScript);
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

    /**
     * Called from the proxy handler on whatever thread the SDK uses; these accessors add no
     * synchronization of their own.
     */
    private void setOaidValue(String oaidValue){
        this.oaidValue = oaidValue;
    }
    private String getOaidValue(){
        return this.oaidValue;
    }
}

/*
 * Drives the TurboAgent SDK through reflection and mirrors key events as HTTP reports tagged
 * "kuaishou". init registers a proxy OAID listener and, if needed, runs initTurbo, which builds a
 * TurboConfig and records its parameters in description; activateApp can run the same
 * initialization later and stores the Activity that payEvent needs. registerEvent and loginEvent
 * send the one-time "0" init report via reportInitOnce, with the OAID appended when the listener
 * has already delivered one, and registerEvent adds its own "1" report. Page pause and resume, app
 * activity and payment go to the matching TurboAgent static methods, and exitApp unregisters the
 * OAID listener.
 */
package com.obmetro.selnelix.in.helper.marketad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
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

/**
 * Adapter for TurboAgent via reflection. Turbo init can run from init or activateApp,
 * guarded by turboInitialized. The OAID is collected through a dynamic proxy listener.
 */
@SuppressWarnings("ALL")
public class OkKuaiShouActionSDKReflect implements AdApi {

    /**
     * Set by init; no report in this class reads it, since each report takes its context from an
     * Activity.
     */
    public Application application;
    /**
     * Set only by activateApp; payEvent dereferences it.
     */
    public Activity activity;
    /**
     * Set by reportInitOnce before sending, so the init report goes out at most once per instance.
     */
    public boolean registered = false;
    /**
     * Shared by initTurbo, which overwrites it with the init text, and reportInitOnce, which
     * appends the OAID once. The local in registerEvent shadows this field.
     */
    public String description = "";
    /**
     * Written by the OAID proxy listener through setOaid; stays empty until the SDK calls back.
     */
    public String oaid = "";

    /**
     * Set only after TurboAgent.init returns normally, so a failed init is retried on the next
     * init or activateApp.
     */
    public boolean turboInitialized = false;

    @Override
    public void registerEvent(Activity activity) {//注册
        // Passes the caller's activity, which reportInitOnce uses as its report context.
        reportInitOnce(activity);
        try {
            Log.i("OkKuaiShouActionSdk", "registerEvent: TurboAgent.onRegister()");
            Class foClass = Class.forName("com.kwai.monitor.log.TurboAgent");
            Method method = foClass.getDeclaredMethod("onRegister");
            method.invoke(null);
            String description = "TurboAgent.onRegister();";
            AdReportRequest actionTuple = new AdReportRequest(activity.getApplicationContext(),
                    "kuaishou",
                    "1",
                    description);
            HttpTaskHelper.requestInFixedPool(actionTuple, null, false);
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
    public void onPause(Activity activity){
        try {
            Log.i("OkKuaiShouActionSdk", "onPause: TurboAgent.onPagePause()");
            Class foClass = Class.forName("com.kwai.monitor.log.TurboAgent");
            // onPagePause takes the activity being paused, passed through unchanged.
            Method method = foClass.getDeclaredMethod("onPagePause", Activity.class);
            method.invoke(null, activity);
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
    public void loginEvent(Activity activity){
        reportInitOnce(activity);
    }
    @Override
    public void startApp(Activity activity){
        try {
            Log.i("OkKuaiShouActionSdk", "startApp: call");
            Class foClass = Class.forName("com.kwai.monitor.log.TurboAgent");
            // onAppActive is a no-argument static call, made on every startApp.
            Method method = foClass.getDeclaredMethod("onAppActive");
            method.invoke(null);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void exitApp(Activity activity){
        try {
            Class foClass = Class.forName("com.kwai.monitor.log.TurboAgent");
            // Pairs with the registerOAIDListener call made in init.
            Method method = foClass.getDeclaredMethod("unRegisterOAIDListener");
            method.invoke(null);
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
    public void activateApp(Activity activity){
        this.activity = activity;
        Log.i("OkKuaiShouActionSdk", "activateApp: call ");
        // Skipped once initTurbo has succeeded, so the SDK is initialized once even though both
        // init and activateApp can reach this point.
        if (!turboInitialized) {
            try {
                Class foClass = Class.forName("com.kwai.monitor.log.TurboAgent");
                // initTurbo returns early on a null context and prints its own reflection
                // failures, so only the class lookup can fail here.
                initTurbo(activity.getApplicationContext(), foClass);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void payEvent(String payMoneys) {//支付
        try {
            Log.i("OkKuaiShouActionSdk", "payEvent: TurboAgent.onPay , price -> " + payMoneys);
            // Zero is the fallback for empty or unparseable input, and onPay is still called with
            // it: "12" sends 12.0, while "1.5" fails Integer.parseInt and sends 0.0.
            int paySum = 0;
            try {
                if (!TextUtils.isEmpty(payMoneys)) {
                    paySum = Integer.parseInt(payMoneys);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            Class foClass = Class.forName("com.kwai.monitor.log.TurboAgent");
            Method method1 = foClass.getDeclaredMethod("onPay", double.class);
            // The string round trip yields the same value as widening paySum to double; unlike the
            // other adapters, no scaling is applied.
            method1.invoke(null, Double.parseDouble(String.valueOf(paySum)));
            String description = String.format("TurboAgent.onPay(value=%s);",paySum+"");

            // Uses the activity stored by activateApp; if that has not run yet, this
            // throws NullPointerException.
            AdReportRequest actionTuple = new AdReportRequest(activity.getApplicationContext(),
                    "kuaishou",
                    "2",
                    description);
            HttpTaskHelper.requestInFixedPool(actionTuple, null, false);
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
    public void setUserUniqueID(String userID){
        Log.i("OkKuaiShouActionSdk", "setUserUniqueID: call");
    }

    @Override
    public void init(Object value) {//初始化
        if (value instanceof Application) {
            application = (Application) value;
            try {//监听OAID获取
                Class foClass = Class.forName("com.kwai.monitor.log.TurboAgent");
                Class foClassListener = Class.forName("com.kwai.monitor.log.OAIDListener");
                // Any listener call with exactly one argument is taken as the OAID string; the
                // handler returns null for every call.
                InvocationHandler handler = new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (args.length == 1) {
                            setOaid((String) args[0]);
                            if (TextUtils.isEmpty(getOaid())) {
                                Log.i("OkKuaiShouActionSdk", "invoke: currentOaidValue is empty");
                            } else {
                                Log.i("OkKuaiShouActionSdk", "invoke: currentOaidValue = " + getOaid());
                            }
                        }
                        return null;
                    }
                };
                // The proxy implements the OAIDListener interface found at run time, so this class
                // holds no compile-time reference to it.
                Object oaidListener = Proxy.newProxyInstance(OkKuaiShouActionSDKReflect.class.getClassLoader(), new Class[]{foClassListener}, handler);

                // Registration happens on each init call with an Application, before the turbo
                // init check.
                Method method = foClass.getDeclaredMethod("registerOAIDListener", Context.class, foClassListener);
                method.invoke(null, application.getApplicationContext(), oaidListener);

                // Skipped when activateApp has already completed the init.
                if(!turboInitialized){
                    initTurbo(application.getApplicationContext(), foClass);
                }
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
        // Logged on every call, including ones whose argument is not an Application and which
        // therefore do nothing else.
        Log.i("OkKuaiShouActionSdk", "init: call");
    }
    @Override
    public void onResume(Activity activity){
        try {
            Log.i("OkKuaiShouActionSdk", "onResume: TurboAgent.onPageResume()");
            Class foClass = Class.forName("com.kwai.monitor.log.TurboAgent");
            Method method = foClass.getDeclaredMethod("onPageResume", Activity.class);
            method.invoke(null, activity);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads app ID, name and channel from AppMetaData, builds a TurboConfig through its builder
     * and passes it to the static TurboAgent.init.
     */
    public final void initTurbo(Context context,Class<?> foClass){
        // A null context leaves turboInitialized false, so a later init or activateApp can try
        // again.
        if(context == null){
            return;
        }
        try {
            String ksAppId = AppMetaData.getKsAppId(context);
            String ksAppName = AppMetaData.getKsAppName(context);
            String okAdId = AppMetaData.getOkAdId(context);
            Class foClassTurboConfig = Class.forName("com.kwai.monitor.log.TurboConfig");
            // The builder is a nested class, so it is looked up by its binary name with a dollar
            // sign.
            Class foClassTurboConfigBuilder = Class.forName("com.kwai.monitor.log.TurboConfig$TurboConfigBuilder");
            // create is static; the setters below are instance methods found with getMethod, which
            // also finds public inherited methods.
            Method method0 = foClassTurboConfigBuilder.getDeclaredMethod("create", Context.class);
            Object builder = method0.invoke(null, context);
            Method method1 = builder.getClass().getMethod("setAppId", String.class);
            method1.invoke(builder, ksAppId);
            Method method2 = builder.getClass().getMethod("setAppName", String.class);
            method2.invoke(builder, ksAppName);
            Method method3 = builder.getClass().getMethod("setAppChannel", String.class);
            method3.invoke(builder, okAdId);
            Method method4 = builder.getClass().getMethod("setEnableDebug", boolean.class);
            method4.invoke(builder, true);

            Method method5 = builder.getClass().getMethod("build");
            // build returns the config object handed to TurboAgent.init, whose parameter type is
            // resolved through foClassTurboConfig.
            Object turboConfig = method5.invoke(builder);

            Method method = foClass.getDeclaredMethod("init", foClassTurboConfig);
            method.invoke(null, turboConfig);

            // Overwrites description only after init succeeded; the text records the three values
            // used, for the later init report.
            description = String.format("TurboAgent.init(TurboConfig.TurboConfigBuilder.create(context)\n" +
                            ".setAppId(ksAppId=%s)\n" +
                            ".setAppName(ksAppName=%s)\n" +
                            ".setAppChannel(okAdId=%s)\n" +
                            ".setEnableDebug(true)\n" +
                            ".build());",
                    ksAppId,ksAppName,okAdId);

            turboInitialized = true;
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized check-and-set of registered, so concurrent calls send one report; for example,
     * with description "TurboAgent.init(...)" and oaid "abc" the report text becomes
     * "TurboAgent.init(...), kuaiShouOaid=abc", and with no OAID yet the description is sent as
     * is.
     */
    public final synchronized void reportInitOnce(Activity activity){
        if(!registered){
            registered = true;
            if(!TextUtils.isEmpty(oaid)){
                // The appended text stays in the field; a later successful initTurbo replaces it,
                // but by then the report has been sent.
                description = String.format("%s, kuaiShouOaid=%s",description,oaid);
            }
            AdReportRequest actionTuple = new AdReportRequest(activity.getApplicationContext(),
                    "kuaishou",
                    "0",
                    description);
            HttpTaskHelper.requestInFixedPool(actionTuple, null, false);
        }
    }

    private String getOaid(){
        return this.oaid;
    }

    private String setOaid(String oaid){
        this.oaid = oaid;
        return this.oaid;
    }
}

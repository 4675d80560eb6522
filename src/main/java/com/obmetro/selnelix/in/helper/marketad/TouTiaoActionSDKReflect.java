/*
 * Drives an optional AppLog analytics library only through reflection, so a missing class or
 * method is printed instead of stopping the app. init builds an InitConfig from app metadata,
 * starts AppLog, registers a proxy OAID observer and records the init as text in reportScript, and
 * startApp and activateApp append event lines to it. The first registerEvent or loginEvent sends
 * that text once through the synchronized reportOnce, and registerEvent and payEvent also send
 * their own event reports. onResume, onPause and setUserUniqueID forward straight to AppLog, while
 * reportOnce and payEvent need the app stored by init.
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

public class TouTiaoActionSDKReflect implements AdApi {

    /**
     * Set only by init for an Application argument and null otherwise, so reportOnce and payEvent
     * throw NullPointerException when they reach it before init.
     */
    public Application app;
    /**
     * Starts empty, is replaced by a successful init and is extended by startApp and activateApp;
     * the first reportOnce sends it as it stands at that moment.
     */
    public String reportScript = "";
    public boolean reported = false;
    /**
     * Written by the OAID observer, possibly after init has returned; reportOnce appends it only
     * when it is non-empty.
     */
    public String oaidValue = "";

    @Override
    public void init(Object application) {
        if (application instanceof Application) {
            this.app = (Application) application;
            Log.i("TouTiaoActionSDKReflect",  "TouTiaoActionSDKReflect init is called");
            try {
                Class<?> configClass = Class.forName("com.bytedance.applog.InitConfig");
                String okAdId = AppMetaData.getOkAdId(app.getApplicationContext());
                // The channel joins platform and ad ID with an underscore, so platform "p" and ID
                // "7" give "p_7".
                String toutiao_channel = String.format("%s_%s",
                        AppMetaData.getOkPlatform(app.getApplicationContext()),
                        okAdId);
                String toutiao_appId = AppMetaData.getTouTiaoAppId(app.getApplicationContext());
                Log.i("TouTiaoActionSDKReflect", String.format("toutiao_appId = %s ，toutiao_channel = %s", toutiao_appId, toutiao_channel));
                Object config = configClass.getConstructor(String.class, String.class).newInstance(
                        toutiao_appId, toutiao_channel);
                // All four setters run on the config before AppLog.init receives it, so the SDK
                // starts with these options.
                configClass.getMethod("setUriConfig", int.class).invoke(config, 0);
                configClass.getMethod("setEnablePlay", boolean.class).invoke(config, true);
                configClass.getMethod("setAbEnable", boolean.class).invoke(config, false);
                configClass.getMethod("setAutoStart", boolean.class).invoke(config, true);

                Class<?> appLogClass = Class.forName("com.bytedance.applog.AppLog");
                // AppLog.init is static and is given the application context, not an activity,
                // together with the config.
                appLogClass.getDeclaredMethod("init", Context.class, configClass).invoke(null, app.getApplicationContext(), config);
                Class<?> oaidObserverClass = Class.forName("com.bytedance.applog.IOaidObserver");
                // A dynamic proxy implements IOaidObserver without a compile-time dependency, and
                // every call made on the observer reaches this handler.
                Object oaidObserverProxyInstance = Proxy.newProxyInstance(TouTiaoActionSDKReflect.class.getClassLoader(), new Class<?>[] {oaidObserverClass}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // 这里实现接口方法
                        if (args.length == 1){
                            Object oaidResult = args[0];
                            oaidResult.getClass().getField("id").setAccessible(true);
                            // getField finds only public fields, including inherited ones, on the
                            // result object's runtime class.
                            String currentOaidValue = (String) oaidResult.getClass().getField("id").get(oaidResult);
                            setOaidValue(currentOaidValue);
                            if (TextUtils.isEmpty(getOaidValue())) {
                                Log.i("TouTiaoActionSDKReflect", "invoke: currentOaidValue is empty");
                            } else {
                                Log.i("TouTiaoActionSDKReflect", "invoke: currentOaidValue = " + getOaidValue());
                            }
                        }
                        return null;
                    }
                });
                // A new AppLog instance is created to act as the receiver, which needs an
                // accessible no-argument constructor; InstantiationException is caught below.
                appLogClass.getDeclaredMethod("setOaidObserver", oaidObserverClass).invoke(appLogClass.newInstance(), oaidObserverProxyInstance);
                // Written only after every reflective step succeeded, and it overwrites any text
                // that an earlier startApp or activateApp appended. Example: appId 123 and channel
                // p_7 give "AppLog.init(application.getApplicationContext(),
                // config=InitConfig(appId=123, channel=p_7));".
                reportScript = String.format("AppLog.init(application.getApplicationContext(), config=InitConfig(appId=%s, channel=%s));", toutiao_appId, toutiao_channel);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                // This catch handles a failure from any of the four Class.forName lookups above;
                // reportScript stays unchanged while app remains set, so reportOnce can still run.
                Log.i("TouTiaoActionSDKReflect", "TouTiaoActionSDKReflect there is no com.bytedance.applog.InitConfig exist");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void exitApp(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        try {
            Log.i("TouTiaoActionSDKReflect", "onResume is called");
            Class<?> appLogClass = Class.forName("com.bytedance.applog.AppLog");
            // The Activity itself is passed as the Context, and onPause does the same.
            appLogClass.getDeclaredMethod("onResume",Context.class).invoke(null, activity);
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
    public void registerEvent(Activity context) {
        // Sends the one-time combined report before the register event, carrying whatever OAID has
        // arrived by now.
        reportOnce();
        try {
            Log.i("TouTiaoActionSDKReflect", "TouTiaoActionSDKReflect registerEvent is called");
            Class<?> reportHelperClass = Class.forName("com.bytedance.applog.GameReportHelper");
            reportHelperClass.getDeclaredMethod("onEventRegister", String.class, boolean.class).invoke(null, "selnelix", true);
            // This report takes its context from the activity rather than from app, so it works
            // without init, although reportOnce above does not.
            AdReportRequest adActionHelper =
                    new AdReportRequest(
                            context.getApplicationContext(),
                            "jrtt",
                            "1",
                            "GameReportHelper.onEventRegister(\"selnelix\", true)");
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
     * Synchronized with a flag so concurrent callers send one report; app must be set by init
     * or this throws NullPointerException.
     */
    public final synchronized void reportOnce(){
        if (!reported){
            reported = true;
            if (!TextUtils.isEmpty(oaidValue)){
                // Example: "AppLog.init(...);" becomes "AppLog.init(...);, ttOaid=xyz". The suffix
                // is written into the field, and reported is already true, so no later call
                // reaches this line.
                reportScript = String.format("%s, ttOaid=%s", reportScript, oaidValue);
            }
            AdReportRequest adActionHelper =
                    new AdReportRequest(
                            app.getApplicationContext(),
                            "jrtt",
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
        try {
            Log.i("TouTiaoActionSDKReflect", "onPause is called");
            Class<?> appLogClass = Class.forName("com.bytedance.applog.AppLog");
            appLogClass.getDeclaredMethod("onPause",Context.class).invoke(null, context);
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
    public void payEvent(String price) {
        try {
            Log.i("TouTiaoActionSDKReflect", "TouTiaoActionSDKReflect payEvent is called");
            int value;
            try {
                if (!TextUtils.isEmpty(price)) {
                    // Only whole numbers parse: "30" gives 30, while "9.99", non-digits or a value
                    // past int range is printed and becomes 0, as do null and empty input.
                    value = Integer.parseInt(price);
                } else {
                    value = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                value = 0;
            }
            Class<?> reportHelperClass = Class.forName("com.bytedance.applog.GameReportHelper");
            // The eight parameter types must match exactly; the call passes null for five strings,
            // 1 for the first int, true for the flag and the parsed amount last.
            reportHelperClass.getDeclaredMethod("onEventPurchase", String.class, String.class
                    , String.class, int.class, String.class , String.class , boolean.class , int.class)
                    .invoke(null, null, null, null
                            , 1, null, null, true, value);
            // As in registerEvent, this report is built only after the SDK call succeeded, but
            // payEvent never calls reportOnce.
            AdReportRequest adActionHelper =
                    new AdReportRequest(
                            app.getApplicationContext(),
                            "jrtt",
                            "2",
                            String.format("GameReportHelper.onEventPurchase(null, null, null, 1, null, null, true, value=%s);", value));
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
        try {
            Log.i("TouTiaoActionSDKReflect", "TouTiaoActionSDKReflect startApp is called");
            Class<?> appLogClass = Class.forName("com.bytedance.applog.AppLog");
            appLogClass.getDeclaredMethod("onEventV3", String.class).invoke(null, "startApp");
            // Each call appends another line, so repeated startApp or activateApp calls repeat
            // lines, and lines appended after reportOnce has run are never sent.
            reportScript = String.format("%s\nAppLog.onEventV3(\"active_app\");", reportScript);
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
    public void activateApp(Activity activity) {
        try {
            Log.i("TouTiaoActionSDKReflect", "TouTiaoActionSDKReflect activateApp is called");
            Class<?> appLogClass = Class.forName("com.bytedance.applog.AppLog");
            appLogClass.getDeclaredMethod("onEventV3", String.class).invoke(null, "active_app");
            reportScript = String.format("%s\nAppLog.onEventV3(\"active_app\");", reportScript);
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void setUserUniqueID(String s) {
        try {
            Log.i("TouTiaoActionSDKReflect", "setUserUniqueID is called");
            Class<?> appLogClass = Class.forName("com.bytedance.applog.AppLog");
            // The id is forwarded unchanged to AppLog's static setUserUniqueID, and nothing is
            // recorded in reportScript.
            appLogClass.getDeclaredMethod("setUserUniqueID", String.class).invoke(null, s);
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
     * Called from the observer proxy on whatever thread AppLog uses; these accessors add no
     * synchronization of their own.
     */
    private void setOaidValue(String oaidValue){
        this.oaidValue = oaidValue;
    }
    private String getOaidValue(){
        return this.oaidValue;
    }
}

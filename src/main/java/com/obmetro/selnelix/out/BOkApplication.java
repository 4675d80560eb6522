/*
 * Application entry point that does one-time setup only in the process whose name equals the
 * package name; other processes just log. attachBaseContext stores the base context in a static
 * field and starts the core SDK, an optional device-identifier SDK and the payment reporter.
 * onCreate then sets up logging, the user database, the dispatcher and an ad-reporting
 * implementation chosen by name. It also records in OrderManager the screen orientation of the
 * launcher activity, and ends with the payment reporter's create callback. The static fields stay
 * null in any other process.
 */
package com.obmetro.selnelix.out;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;

import com.obmetro.selnelix.in.helper.marketad.OkBaiDuActionSDKReflect;
import com.obmetro.selnelix.in.helper.marketad.OkGDTActionSDKReflect;
import com.obmetro.selnelix.in.helper.marketad.OkKuaiShouActionSDKReflect;
import com.obmetro.selnelix.in.helper.marketad.OkUCActionSDKReflect;
import com.obmetro.selnelix.in.helper.marketad.TouTiaoActionSDKReflect;
import com.selnelix.boksdkproject.H5MainApplication;

import java.util.List;

import okxx.core.SdkDispatcher;
import okxx.util.AppMetaData;
import okxx.util.OkLog;
import okxx.util.OrderManager;
import okxx.ad.AdApi;
import okxx.plugin.PaymentReporter;
import okxx.userstore.UserDatabaseHolder;

public class BOkApplication extends H5MainApplication {

    public static Context context;

    public static SdkDispatcher sdkDispatcher;
    public static AdApi commonAdApi;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // getProcessName returns null when no running process matches, and equals(null) is false,
        // so that case is treated as a secondary process and skips setup.
        if (getPackageName().equals(getProcessName(this))) {
            Log.d("app-test","attachBaseContext: 当前进程");

            BOkApplication.context = base;

            okxx.core.SdkBootstrap.init();

            // getMdidSdk is called twice, and the init runs only when it returns non-null.
            if (okxx.reflect.ReflectHelper.getMdidSdk() != null) {
                okxx.reflect.ReflectHelper.getMdidSdk().InitEntry(base);
            }
            // sdk初始化
            PaymentReporter.getInstance().onApplicationAttach(this, base);
        } else {
            Log.d("app-test","attachBaseContext: 非当前进程");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (getPackageName().equals(getProcessName(this))) {
            Log.d("app-test","onCreate: 当前进程");
            OkLog.initDebugFlag(this);

            UserDatabaseHolder.getInstance().init(this);

            sdkDispatcher = new SdkDispatcher(getApplicationContext());
            //广告
            String adSdkName = AppMetaData.getAdSdkName(this);
            // An empty or unrecognized name leaves commonAdApi null, so init is skipped; the five
            // names are matched exactly and case-sensitively.
            if (!TextUtils.isEmpty(adSdkName)) {
                if ("TouTiaoActionSDK".equals(adSdkName)) {
                    commonAdApi = new TouTiaoActionSDKReflect();
                } else if ("OkKuaiShouActionSDK".equals(adSdkName)) {
                    commonAdApi = new OkKuaiShouActionSDKReflect();
                } else if ("OkGDTActionSDK".equals(adSdkName)) {
                    commonAdApi = new OkGDTActionSDKReflect();
                } else if ("OkUCActionSDK".equals(adSdkName)) {
                    commonAdApi = new OkUCActionSDKReflect();
                } else if ("OkBaiDuActionSDK".equals(adSdkName)) {
                    commonAdApi = new OkBaiDuActionSDKReflect();
                }
                if (commonAdApi != null) {
                    commonAdApi.init(this);
                }
            }
            try {
                Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
                resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                resolveIntent.setPackage(getPackageName());

                List<ResolveInfo> apps = getApplicationContext().getPackageManager().queryIntentActivities(resolveIntent, 0);

                // This takes the first launcher activity of this package. If the query returns
                // none, next() throws NoSuchElementException, the catch below swallows it, and the
                // portrait flag in OrderManager is not set.
                ResolveInfo ri = apps.iterator().next();
                if (ri != null) {
                    int screenOrientation = ri.activityInfo.screenOrientation;
                    Log.i("app-test", "BOkApplication: screenOrientation = " + screenOrientation);
                    if ((screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            || (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
                            || (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT)
                    ) {
                        OrderManager.getInstance().setPortrait(true);
                    } else if ((screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                            || (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
                            || (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE)
                    ) {
                        OrderManager.getInstance().setPortrait(false);
                    } else {
                        // Any other declared orientation, such as unspecified or sensor, is
                        // recorded as null rather than true or false.
                        OrderManager.getInstance().setPortrait(null);
                    }
                }
            } catch (Exception e) {
            }

            PaymentReporter.getInstance().onApplicationCreate(this);
        } else {
            Log.d("app-test","onCreate: 非当前进程");
        }
    }

    public static String getProcessName(Context context) {
        String processName = null;
        try {
            // "activity" is the value of Context.ACTIVITY_SERVICE. The loop keeps the last
            // matching entry, and any exception, such as a null process list, is printed and null
            // is returned.
            ActivityManager am = ((ActivityManager) context.getSystemService("activity"));
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == android.os.Process.myPid()) {
                    processName = info.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processName;
    }
}

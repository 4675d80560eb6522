/*
 * Implements AdApi on the GDTTracker library. init, registerEvent, payEvent and activateApp each
 * make one GDTTracker call with the application context, while setUserUniqueID, startApp, onPause
 * and onResume only log. CommonOkAdSdk can load it by class name and only forwards events once its
 * init has succeeded.
 */
package com.obmetro.common.plugin.adstatistics;

import android.app.Activity;
import android.content.Context;

import com.obmetro.common.api.AdApi;
import com.obmetro.sdk.utils.OkLogger;
import com.qq.e.track.GDTTracker;

public class AdTencentSDK implements AdApi {

    @Override
    public void init(Context context) {
        GDTTracker.init(context.getApplicationContext(), "ANDROID");
        OkLogger.d("AdTencentSDK init is called");
    }

    @Override
    public void registerEvent(Activity activity) {
        GDTTracker.logEvent(activity.getApplicationContext(), "MOBILEAPP_REGISTER");
        OkLogger.d("AdTencentSDK registerEvent is called");
    }

    @Override
    public void payEvent(Activity activity, String productInfo) {
        // productInfo is ignored, so every purchase logs the same event with no amount.
        GDTTracker.logEvent(activity.getApplicationContext(), "MOBILEAPP_COST");
        OkLogger.d("AdTencentSDK payEvent is called");
    }

    @Override
    public void setUserUniqueID(String uniqueID) {
        OkLogger.d("AdTencentSDK setUserUniqueID is called, but It do nothing");
    }

    @Override
    public void activateApp(Activity activity) {
        GDTTracker.activateApp(activity.getApplicationContext());
        OkLogger.d("AdTencentSDK activateApp is called");
    }

    @Override
    public void startApp(Activity activity) {
        OkLogger.d("AdTencentSDK startApp is called, but It do nothing");
    }

    @Override
    public void onPause(Activity activity) {
        OkLogger.d("AdTencentSDK onPause is called, but It do nothing");
    }

    @Override
    public void onResume(Activity activity) {
        OkLogger.d("AdTencentSDK onResume is called, but It do nothing");
    }
}

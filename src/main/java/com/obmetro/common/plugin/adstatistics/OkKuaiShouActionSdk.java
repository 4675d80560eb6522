/*
 * Implements AdApi on TurboAgent. init only registers an OAID listener, and TurboAgent itself is
 * initialised inside that listener's callback, using the app id, name and channel read from
 * metadata. registerEvent, payEvent, onPause and onResume each make one TurboAgent call and log;
 * setUserUniqueID, activateApp and startApp only log.
 */
package com.obmetro.common.plugin.adstatistics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.monitor.log.OAIDListener;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.obmetro.common.api.AdApi;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.SharedPreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OkKuaiShouActionSdk implements AdApi {

    /**
     * Log tag for android.util.Log, used alongside OkLogger throughout this class.
     */
    public final String TAG = "OkKuaiShouActionSdk";

    @Override
    public void init(Context context) {
        Log.i(TAG, "init: call");
        final String appId = MetadataHelper.getKsAppId(context);
        final String appName = MetadataHelper.getKsAppName(context);
        // The channel given to TurboConfig is the shared ad id read by getOkAdId.
        final String appChannel = MetadataHelper.getOkAdId(context);
        OAIDListener oaidListener = new OAIDListener() {
            @Override
            public void OnOAIDValid(final String oaid) {
                // Because the config is built here, TurboAgent.init runs once per OnOAIDValid
                // call, with debug enabled and the received oaid captured by the proxy.
                TurboConfig turboConfig = TurboConfig.TurboConfigBuilder
                        .create(context)
                        .setAppId(appId)
                        .setAppName(appName)
                        .setAppChannel(appChannel)
                        .setEnableDebug(true)
                        .setOAIDProxy(new OAIDProxy() {
                            @Override
                            public String getOAID() {
                                // A non-empty oaid is saved to shared preferences each time the
                                // proxy is asked for it; null or empty values skip saving but are
                                // still returned.
                                if (oaid != null && !TextUtils.isEmpty(oaid)) {
                                    SharedPreferenceUtil.saveOaid(context,oaid);
                                    Log.i(TAG, "getOAID: "+oaid);
                                }
                                return oaid;//此时OAID可能为空
                            }
                        })
                        .build();

                TurboAgent.init(turboConfig); //初始化
            }
        };
        TurboAgent.registerOAIDListener(context, oaidListener); //注册获取OAID回调
    }


    @Override
    public void registerEvent(Activity activity) {
        OkLogger.d("TurboAgent.onRegister();");
        Log.i(TAG, "registerEvent: TurboAgent.onRegister()");
        TurboAgent.onRegister();
    }

    @Override
    public void payEvent(Activity activity, String productInfo) {
        OkLogger.d("TurboAgent.onPay , params -> " + productInfo);
        Log.i(TAG, "payEvent: TurboAgent.onPay , params -> " + productInfo);
        int price = 0;
        try {
            // A null productInfo is parsed as "{}" and malformed JSON leaves price at 0, so onPay
            // is still reached in both cases, with 0.
            JSONObject jsonObject = new JSONObject(productInfo == null ? "{}" : productInfo);
            price = jsonObject.optInt("price", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TurboAgent.onPay(price);
    }

    @Override
    public void setUserUniqueID(String uniqueID) {
        Log.i(TAG, "setUserUniqueID: call");
    }

    @Override
    public void activateApp(Activity activity) {
        Log.i(TAG, "activateApp: call ");
    }

    @Override
    public void startApp(Activity activity) {
        Log.i(TAG, "startApp: call");
    }

    @Override
    public void onPause(Activity activity) {
        OkLogger.d("TurboAgent.onPagePause();");
        Log.i(TAG, "onPause: TurboAgent.onPagePause()");
        // Page pause and resume are reported per Activity, so the host should call both from the
        // matching Activity callbacks.
        TurboAgent.onPagePause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        OkLogger.d("TurboAgent.onPageResume();");
        Log.i(TAG, "onResume: TurboAgent.onPageResume()");
        TurboAgent.onPageResume(activity);
    }
}

/*
 * Implements AdApi on GismSDK. registerEvent and payEvent build and send a register or pay event,
 * and activateApp reports an app launch; init, setUserUniqueID, startApp, onPause and onResume
 * only log.
 */
package com.obmetro.common.plugin.adstatistics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.obmetro.common.api.AdApi;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class OkUcActionSdk implements AdApi {

    public final String TAG = "OkUcActionSdk";

    @Override
    public void init(Context context) {
        Log.i(TAG, "init: call");
    }

    @Override
    public void registerEvent(Activity activity) {
        OkLogger.d("GismSDK onEvent onRegisterEvent");
        Log.i(TAG, "registerEvent:GismSDK onEvent onRegisterEvent ");
        // Every call reports a successful registration of type "register"; no outcome is passed
        // in.
        GismSDK.onEvent(GismEventBuilder.onRegisterEvent().
                isRegisterSuccess(true).
                registerType("register").
                build());
    }

    @Override
    public void payEvent(Activity activity, String productInfo) {
        Log.i(TAG, "payEvent: GismSDK onEvent onPayEvent , params -> " + productInfo);
        OkLogger.d("GismSDK onEvent onPayEvent , params -> " + productInfo);
        int price = 0;
        try {
            JSONObject jsonObject = new JSONObject(productInfo);
            // Malformed JSON leaves price at 0, and the pay event is still sent as successful,
            // with amount 0.
            price = jsonObject.optInt("price", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Context context = activity.getApplicationContext();
        // The pay channel name is the ad id from app metadata, read through the application
        // context; price 6 is sent as payAmount 6, with no unit conversion.
        String okAdId = MetadataHelper.getOkAdId(context);
        GismSDK.onEvent(GismEventBuilder.onPayEvent().
                isPaySuccess(true).
                payAmount(price).
                payChannelName(okAdId).
                build());
    }

    @Override
    public void setUserUniqueID(String uniqueID) {
        Log.i(TAG, "setUserUniqueID: call");
    }

    @Override
    public void activateApp(Activity activity) {
        Log.i(TAG, "activateApp: call");
        // This is the only launch report in this class; startApp sends none.
        GismSDK.onLaunchApp();
    }

    @Override
    public void startApp(Activity activity) {
        Log.i(TAG, "startApp: call");
    }

    @Override
    public void onPause(Activity activity) {
        Log.i(TAG, "onPause: call");
    }

    @Override
    public void onResume(Activity activity) {
        Log.i(TAG, "onResume: call");
    }
}

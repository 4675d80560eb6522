/*
 * Implements AdApi on the ReYun Tracking library, initialised with an app key and channel id from
 * metadata. registerEvent relies on setUserUniqueID having stored userId first. payEvent,
 * activateApp and startApp each send one Tracking call, while onPause and onResume only log.
 */
package com.obmetro.common.plugin.adstatistics;

import android.app.Activity;
import android.content.Context;

import com.obmetro.common.api.AdApi;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkLogger;
import com.reyun.tracking.sdk.Tracking;

import org.json.JSONException;
import org.json.JSONObject;

public class ReYunActionSDK implements AdApi {

    @Override
    public void init(Context context) {
        OkLogger.d("ReYunActionSDK init is called");
        Tracking.initWithKeyAndChannelId(context, MetadataHelper.getReYunAppKey(context), MetadataHelper.getReYunChannelId(context));
    }

    @Override
    public void registerEvent(Activity activity) {
        OkLogger.d("ReYunActionSDK registerEvent is called");
        // Sends whatever userId holds; if setUserUniqueID was never called, it is still null.
        Tracking.setRegisterWithAccountID(userId);
    }

    @Override
    public void payEvent(Activity activity, String productInfo) {
        OkLogger.d("ReYunActionSDK payEvent is called");
        int price = 0;
        try {
            JSONObject jsonObject = new JSONObject(productInfo);
            price = jsonObject.optInt("price", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The current time in milliseconds is the first argument, giving each call its own id,
        // followed by a fixed "undefined" and CNY; malformed JSON leaves price at 0, and the
        // payment is still sent.
        Tracking.setPayment(String.valueOf(System.currentTimeMillis()), "undefined", "CNY", price);
    }

    /**
     * Written only by setUserUniqueID and read only by registerEvent.
     */
    public String userId;

    @Override
    public void setUserUniqueID(String uniqueID) {
        OkLogger.d("ReYunActionSDK setUserUniqueID is called");
        userId = uniqueID;
    }

    @Override
    public void activateApp(Activity activity) {
        OkLogger.d("ReYunActionSDK activateApp is called");
        Tracking.setEvent("activateApp");
    }

    @Override
    public void startApp(Activity activity) {
        OkLogger.d("ReYunActionSDK startApp is called");
        Tracking.setEvent("startApp");
    }

    @Override
    public void onPause(Activity activity) {
        OkLogger.d("ReYunActionSDK onPause is called,but do nothing");
    }

    @Override
    public void onResume(Activity activity) {
        OkLogger.d("ReYunActionSDK onResume is called,but do nothing");
    }
}

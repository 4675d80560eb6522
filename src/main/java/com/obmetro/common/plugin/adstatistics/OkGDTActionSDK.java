/*
 * Implements AdApi on GDTAction. registerEvent logs a REGISTER action, payEvent a PURCHASE action
 * with an optional value, and startApp a START_APP action that can mark a next-day return. init
 * runs startApp only when given an Activity; setUserUniqueID, activateApp, onPause and onResume
 * only log.
 */
package com.obmetro.common.plugin.adstatistics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.obmetro.common.api.AdApi;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkActivateFlagUtil;
import com.obmetro.sdk.utils.OkLogger;
import com.qq.gdt.action.GDTAction;

import org.json.JSONException;
import org.json.JSONObject;

public class OkGDTActionSDK implements AdApi {

    @Override
    public void init(Context context) {
        // Any other Context skips startApp, so no START_APP action is logged at init.
        if(context instanceof Activity){
            startApp((Activity) context);
        }
    }

    @Override
    public void registerEvent(Activity activity) {
        OkLogger.d("OkGDTActionSDK registerEvent is called");
        GDTAction.logAction("REGISTER");
    }

    @Override
    public void payEvent(Activity activity, String productInfo) {
        OkLogger.d("OkGDTActionSDK payEvent is called");
        try {
            JSONObject contentParams = new JSONObject();
            if (!TextUtils.isEmpty(productInfo)) {
                JSONObject jsonObject = new JSONObject(productInfo);
                // "value" is set only for a non-zero price; price 6 with weight 1 gives 6*100*1 =
                // 600. Malformed JSON throws before logAction, so no PURCHASE is logged; empty
                // productInfo logs one without a value.
                int price = jsonObject.optInt("price", 0);
                if (price != 0) {
                    contentParams.put("value", price*100*MetadataHelper.getGdtPayWeights(activity));
                }
            }
            GDTAction.logAction("PURCHASE", contentParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserUniqueID(String uniqueID) {
        OkLogger.d("OkGDTActionSDK setUserUniqueID is called, but It do nothing");
    }

    @Override
    public void activateApp(Activity activity) {
        OkLogger.d("OkGDTActionSDK activateApp is called, but do nothing");
    }

    @Override
    public void startApp(Activity activity) {
        OkLogger.d("OkGDTActionSDK startApp is called");
        JSONObject contentParams = new JSONObject();
        try {
            // activateTime is read as epoch milliseconds, since it is compared with
            // System.currentTimeMillis; when it is empty, only audience_type is sent.
            String activateTime = OkActivateFlagUtil.getActivateTime(activity);
            if(!TextUtils.isEmpty(activateTime)){
                long time = Long.parseLong(activateTime);
                // Time elapsed since the start of the activation day; flag a next-day return
                long deltaTime = System.currentTimeMillis() - (time - (time%(24*3600*1000)));
                // The floor uses epoch days, so it lands on UTC midnight. Activation at 10:00 UTC
                // floors to that midnight, and a start at 09:00 UTC the next day gives a deltaTime
                // of 33 hours, inside [24, 48) hours, so length_of_stay is 1; same-day or later
                // starts send no length_of_stay.
                if(deltaTime >=(24*3600*1000) && deltaTime < (2*24*3600*1000)){
                    contentParams.put("length_of_stay", 1);
                }
            }
            contentParams.put("audience_type", 0);
            GDTAction.logAction("START_APP", contentParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause(Activity activity) {
        OkLogger.d("OkGDTActionSDK onPause is called, but It do nothing");
    }

    @Override
    public void onResume(Activity activity) {
        OkLogger.d("OkGDTActionSDK onResume is called");
    }
}

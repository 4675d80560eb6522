/*
 * Adds the given user id as uid to the common fields for the total-pay query; the id comes from
 * the caller, not from stored preferences.
 */
package com.obmetro.sdk.entity.request;

import android.app.Activity;

import com.obmetro.sdk.utils.OkRequestMap;

/**
 * Asks for the total amount the user has paid (data.totalpay), shown to customer service.
 */
public class AppFileStorage extends RequestData {

    public String userId;

    public AppFileStorage(Activity activity, String userId) {
        // Takes an Activity, though RequestData itself only needs a Context.
        super(activity);
        this.userId = userId;
    }

    @Override
    public String getRequestUrl() {
        return "https://sdk-api.example/sdk/?ct=extend&ac=totalPay";
    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap entity = super.buildRequestParams();
        entity.putParameter("uid", userId);
        return entity;
    }
}

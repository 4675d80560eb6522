/*
 * Wraps one crash text in a request that adds it as crashinfo to the common fields.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.utils.OkRequestMap;

/**
 * Uploads a crash report text.
 */
public class CrashInfoRequest extends RequestData {

    public String crashInfo;

    public CrashInfoRequest(Context context, String crashInfo) {
        super(context);
        this.crashInfo = crashInfo;
    }

    @Override
    public String getRequestUrl() {
        return "https://sdk-api.example/sdk/?ct=crash";
    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap entity = super.buildRequestParams();
        // Sent as a form value, so the text is URL-encoded in the body and also takes part in the
        // signed string.
        entity.putParameter("crashinfo", crashInfo);
        return entity;
    }
}

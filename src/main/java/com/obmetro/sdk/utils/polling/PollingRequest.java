/*
 * Holds the Context and the parameter Bundle for one polling call and turns them into the form
 * fields and endpoint that PollingTask posts.
 */
package com.obmetro.sdk.utils.polling;

import android.content.Context;
import android.os.Bundle;

import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkRequestMap;

/**
 * 防沉迷轮询请求参数
 */
public class PollingRequest {

    public Bundle params;
    public Context context;

    public PollingRequest(Context context, Bundle params) {
        this.params = params;
        this.context = context;
    }


    public OkRequestMap buildParameters() {
        OkRequestMap request = new OkRequestMap();

        // With a null Bundle the map stays empty, and gameid is left out too.
        if (params != null) {
            // gameid is read from MetadataHelper with the context; the other three fields are
            // copied from the Bundle as strings.
            request.putParameter("gameid", MetadataHelper.getSelneLixId(context));
            request.putParameter("uid", params.getString("uid"));

            request.putParameter("real", params.getString("real"));
            request.putParameter("adult", params.getString("adult"));
        }
        return request;

    }

    public String getUrl() {
        String baseUrl = "https://api.example/";


        return baseUrl;
    }


}

/*
 * Fetches a user's real-name verification state by sending uid and username to
 * extend/realNameStateNew on top of the base parameters.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.utils.OkRequestMap;

/**
 * 获取实名认证状态
 */

public class RealNameStateRequest extends RequestData {

    public String uid;
    public String username;

    public RealNameStateRequest(Context context, String uid, String username) {
        super(context);
        this.uid = uid;
        this.username = username;
    }

    @Override
    public String getRequestUrl() {
        return "https://sdk-api.example/sdk/?ct=extend&ac=realNameStateNew";
    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap entity = super.buildRequestParams();
        // Both identifiers are sent together, and neither is checked for null or empty before it
        // is added.
        entity.putParameter("uid", uid);
        entity.putParameter("username", username);
        return entity;
    }
}

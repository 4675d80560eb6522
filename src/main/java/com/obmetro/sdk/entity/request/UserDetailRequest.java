/*
 * Asks the extend/userdetail action about one user. It adds only the uid to the shared fields.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.utils.OkRequestMap;

/**
 * Asks for the detail (rid, username, phone) of the user id.
 */
public class UserDetailRequest extends RequestData {

    public String uid;

    public UserDetailRequest(Context context, String uid) {
        super(context);
        this.uid = uid;
    }

    @Override
    public String getRequestUrl() {
        return "https://sdk-api.example/sdk/?ct=extend&ac=userdetail";
    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap entity = super.buildRequestParams();
        // The key is the literal "uid" rather than an OkConstants name, so a renamed constant will
        // not change it.
        entity.putParameter("uid", uid);
        return entity;
    }
}

/*
 * Builds the request that binds a phone number to a user id, adding uid, phone and code to the
 * base parameters and posting them to the extend/bindPhone endpoint.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.utils.OkRequestMap;

public class BindPhoneRequest extends RequestData {

    public String uid;
    public String phone;
    public String code;

    public BindPhoneRequest(Context context, String uid, String phone, String code) {
        super(context);
        this.uid = uid;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public String getRequestUrl() {
        return "https://sdk-api.example/sdk/?ct=extend&ac=bindPhone";
    }

    @Override
    public OkRequestMap buildRequestParams() {
        // Extends the base map rather than replacing it, so the fields added by RequestData stay
        // in the payload.
        OkRequestMap entity = super.buildRequestParams();
        entity.putParameter("uid", uid);
        entity.putParameter("phone", phone);
        entity.putParameter("code", code);
        return entity;
    }
}

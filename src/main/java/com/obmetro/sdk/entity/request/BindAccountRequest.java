/*
 * Sends uid and phone on top of the common fields; both are fixed at construction.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.utils.OkRequestMap;

/**
 * Asks for the SMS code that binds the phone number to the user id.
 */
public class BindAccountRequest extends RequestData {

    public String uid;
    public String phone;

    public BindAccountRequest(Context context, String uid, String phone) {
        super(context);
        this.uid = uid;
        this.phone = phone;
    }

    @Override
    public String getRequestUrl() {
        return "https://sdk-api.example/sdk/?ct=extend&ac=bindPhoneCode";
    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap entity = super.buildRequestParams();
        // Uses the literal keys "uid" and "phone", while BindRequestData puts the same kind of
        // data under OkConstants names.
        entity.putParameter("uid", uid);
        entity.putParameter("phone", phone);
        return entity;
    }
}

/*
 * Builds the bind request. setParams must be called before the request is sent, or phone, code and
 * password are still null when the params are built.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.utils.OkRequestMap;
import com.obmetro.sdk.utils.SharedPreferenceUtil;

/**
 * Binds a phone number to the logged-in account with an SMS code and a password.
 */
public class BindRequestData extends RequestData {

    public String phone;
    public String verify;
    public String password;

    public BindRequestData(Context context) {
        super(context);
    }

    public void setParams(String phone, String verifyCode, String password) {
        this.phone = phone;
        this.verify = verifyCode;
        this.password = password;
    }

    @Override
    public String getRequestUrl() {
        return "https://sdk-api.example/sdk/?ct=user&ac=bind";
    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap entity = super.buildRequestParams();
        // The uid is read from stored preferences when the params are built, not passed in, so it
        // reflects the account saved at that moment.
        entity.putParameter(OkConstants._UID, SharedPreferenceUtil.getUserId(mCtx));
        entity.putParameter(OkConstants._PHONE, phone);
        entity.putParameter(OkConstants._VERIFY, verify);
        entity.putParameter(OkConstants._PASSWORD, password);
        return entity;
    }
}

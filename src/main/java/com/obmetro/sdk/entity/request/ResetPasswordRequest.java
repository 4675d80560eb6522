/*
 * Resets a password by phone: the phone, the new password and the verify value are posted to the
 * user/findpsw endpoint with the base parameters.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.utils.OkRequestMap;

public class ResetPasswordRequest extends RequestData {
    public String phone;
    public String verify;
    public String password;

    /**
     * The constructor takes password before verify, while buildRequestParams adds verify first;
     * callers must follow the constructor's order.
     */
    public ResetPasswordRequest(Context context, String phone, String password, String verify) {
        super(context);
        this.phone = phone;
        this.password = password;
        this.verify = verify;
    }

    @Override
    public String getRequestUrl() {
        return "https://sdk-api.example/sdk/?ct=user&ac=findpsw";
    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap entity = super.buildRequestParams();
        entity.putParameter("phone", phone);
        entity.putParameter("verify", verify);
        entity.putParameter("password", password);
        return entity;
    }
}

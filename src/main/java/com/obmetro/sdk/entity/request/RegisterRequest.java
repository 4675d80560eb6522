/*
 * Registers an account by sending username, password, a type value and a verify value to the
 * user/register endpoint along with the base parameters.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.utils.OkRequestMap;

public class RegisterRequest extends RequestData {

    public String type;
    public String username;
    public String password;
    public String verify;

    /**
     * The arguments come in the order username, password, type, verify, which differs from the
     * field order, so callers must follow this signature.
     */
    public RegisterRequest(Context context, String username, String password, String type, String verify) {
        super(context);
        this.username = username;
        this.password = password;
        this.type = type;
        this.verify = verify;
    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap entity = super.buildRequestParams();
        entity.putParameter("username", username);
        entity.putParameter("password", password);
        entity.putParameter("type", type);
        entity.putParameter("verify", verify);
        return entity;
    }

    @Override
    public String getRequestUrl() {
        return "https://sdk-api.example/sdk/?ct=user&ac=register";
    }

}

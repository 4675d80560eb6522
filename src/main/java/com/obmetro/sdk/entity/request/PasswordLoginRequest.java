/*
 * Builds a username-and-password login by passing TYPE.R2 to RequestLoginData and then adding both
 * credentials to the parameter map that class builds.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.utils.OkRequestMap;

public class PasswordLoginRequest extends RequestLoginData {

    public String username;
    public String password;

    public PasswordLoginRequest(Context context, String username, String password) {
        super(context, TYPE.R2);
        this.username = username;
        this.password = password;
    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap entity = super.buildRequestParams();
        entity.putParameter("username", username);
        // Both values are added as given with no empty check, unlike the optional verify value in
        // FreeLoginRequest.
        entity.putParameter("password", password);
        return entity;
    }
}

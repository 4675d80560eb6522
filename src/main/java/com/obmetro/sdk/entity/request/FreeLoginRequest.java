/*
 * Builds a TYPE.FREE login that sends a username and, only when one is given, a verify value on
 * top of the parameters from RequestLoginData.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;
import android.text.TextUtils;

import com.obmetro.sdk.utils.OkRequestMap;

public class FreeLoginRequest extends RequestLoginData {

    public String username;
    public String verify;

    public FreeLoginRequest(Context context, String username, String verify) {
        super(context, TYPE.FREE);
        this.username = username;
        this.verify = verify;
    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap entity = super.buildRequestParams();
        entity.putParameter("username", username);
        // TextUtils.isEmpty treats null and "" alike, so a missing verify value leaves the key out
        // instead of sending it empty.
        if(!TextUtils.isEmpty(verify)) entity.putParameter("verify", verify);
        return entity;
    }
}

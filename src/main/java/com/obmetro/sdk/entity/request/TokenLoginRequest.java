/*
 * A RequestLoginData fixed to type TOKEN that also carries the caller's token. The body holds the
 * shared fields, then the type, then the token.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.utils.OkRequestMap;

/**
 * Logs in with the stored login token, using login type TOKEN.
 */
public class TokenLoginRequest extends RequestLoginData {

    public String token;

    public TokenLoginRequest(Context context, String token) {
        super(context, TYPE.TOKEN);
        this.token = token;
    }

    @Override
    public OkRequestMap buildRequestParams() {
        // Calling super first gives the shared fields plus type=token; the token is then added on
        // top.
        OkRequestMap entity = super.buildRequestParams();
        entity.putParameter(OkConstants._TOKEN, token);
        return entity;
    }
}

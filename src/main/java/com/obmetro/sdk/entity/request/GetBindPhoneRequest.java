/*
 * Queries which phone is bound to a user id by adding uid to the base parameters and posting to
 * the extend/getBindPhone endpoint.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.utils.OkRequestMap;

public class GetBindPhoneRequest extends RequestData {

    /**
     * User id whose binding is looked up; the constructor sets it.
     */
    public String uid;

    public GetBindPhoneRequest(Context context, String uid) {
        super(context);
        this.uid = uid;
    }

    @Override
    public String getRequestUrl() {
        return "https://sdk-api.example/sdk/?ct=extend&ac=getBindPhone";
    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap entity = super.buildRequestParams();
        entity.putParameter("uid", uid);
        return entity;
    }
}

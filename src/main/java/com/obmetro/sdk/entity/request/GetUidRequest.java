/*
 * Looks up a user id from account details by sending a type and a username to the user/getuid
 * endpoint along with the base parameters.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.utils.OkRequestMap;

/**
 * 根据账号信息获取UID
 */

public class GetUidRequest extends RequestData {

    /**
     * Sent unchanged as the "type" parameter; the constructor does not validate it.
     */
    public String type;
    public String username;

    public GetUidRequest(Context context, String type, String username) {
        super(context);
        this.type = type;
        this.username = username;
    }

    @Override
    public String getRequestUrl() {
        return "https://sdk-api.example/sdk/?ct=user&ac=getuid";
    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap entity = super.buildRequestParams();
        // Type and username are added verbatim, after the base fields.
        entity.putParameter("type", type);
        entity.putParameter("username", username);
        return entity;
    }
}

/*
 * Submits real-name verification for a user by sending uid, username, the ID card number and the
 * real name to the extend/realNameNew endpoint.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.utils.OkRequestMap;

public class RealNameRequest extends RequestData {

    public String uid;
    public String username;
    public String idCard;
    public String realName;

    public RealNameRequest(Context context, String uid, String username, String idCard, String realName) {
        super(context);
        this.uid = uid;
        this.username = username;
        this.idCard = idCard;
        this.realName = realName;
    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap entity = super.buildRequestParams();
        entity.putParameter("uid", uid);
        entity.putParameter("username", username);
        entity.putParameter("idcard", idCard);
        // The real name goes out as "cname" and the ID card number as "idcard", so these keys
        // differ from the field names.
        entity.putParameter("cname", realName);
        return entity;
    }

    @Override
    public String getRequestUrl() {
        return "https://sdk-api.example/sdk/?ct=extend&ac=realNameNew";
    }
}

/*
 * Checks the state of a game order by sending the user id and the game's own order number to the
 * extend/orderState endpoint.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.utils.OkRequestMap;

public class OrderStateRequest extends RequestData {

    public String uid;
    public String gameOrderNo;

    public OrderStateRequest(Context context, String uid, String gameOrderNo) {
        super(context);
        this.uid = uid;
        this.gameOrderNo = gameOrderNo;
    }

    @Override
    public String getRequestUrl() {
        return "https://sdk-api.example/sdk/?ct=extend&ac=orderState";
    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap entity = super.buildRequestParams();
        entity.putParameter("uid", uid);
        // The game order number goes out under the short key "cno", so the field name never
        // appears in the request.
        entity.putParameter("cno", gameOrderNo);
        return entity;
    }
}

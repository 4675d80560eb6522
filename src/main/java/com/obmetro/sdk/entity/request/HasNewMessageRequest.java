/*
 * Asks the message endpoint whether a user has new messages, adding only uid to the base
 * parameters built by RequestData.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.utils.OkRequestMap;

public class HasNewMessageRequest extends RequestData {

    public String uid;

    public HasNewMessageRequest(Context context, String uid) {
        super(context);
        this.uid = uid;
    }

    @Override
    public OkRequestMap buildRequestParams() {
        // Calling super first keeps the shared fields, and uid is appended after them.
        OkRequestMap entity = super.buildRequestParams();
        entity.putParameter("uid", uid);
        return entity;
    }

    @Override
    public String getRequestUrl() {
        return "https://sdk-api.example/message/?ct=message&ac=hasNew";
    }
}

/*
 * Requests one user's message list by adding uid to the base parameters and posting to
 * message/getList.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.utils.OkRequestMap;

public class MessageListRequest extends RequestData {

    public String uid;

    public MessageListRequest(Context context, String uid) {
        super(context);
        this.uid = uid;
    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap entity = super.buildRequestParams();
        // The list is selected by uid alone; no paging or filter parameters are sent.
        entity.putParameter("uid", uid);
        return entity;
    }

    @Override
    public String getRequestUrl() {
        return "https://sdk-api.example/message/?ct=message&ac=getList";
    }
}

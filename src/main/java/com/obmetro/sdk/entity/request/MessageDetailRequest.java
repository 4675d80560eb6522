/*
 * Fetches one message's detail by sending uid, message id and message type to the message/detail
 * endpoint on top of the base parameters.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.utils.OkRequestMap;

public class MessageDetailRequest extends RequestData {

    public String uid;
    public String messageId;
    public String messageType;

    public MessageDetailRequest(Context context, String uid, String messageId, String messageType) {
        super(context);
        this.uid = uid;
        this.messageId = messageId;
        this.messageType = messageType;
    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap entity = super.buildRequestParams();
        entity.putParameter("uid", uid);
        // Unlike uid, the id and type keys come from OkConstants rather than literals, so the
        // names sent follow those constants.
        entity.putParameter(OkConstants._MESSAGEID, messageId);
        entity.putParameter(OkConstants._MESSAGE_TYPE, messageType);
        return entity;
    }

    @Override
    public String getRequestUrl() {
        return "https://sdk-api.example/message/?ct=message&ac=detail";
    }
}

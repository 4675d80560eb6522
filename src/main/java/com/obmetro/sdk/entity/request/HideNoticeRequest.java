/*
 * Hides one notice for a user by posting the uid and the notice id to the notice/hideNotice
 * endpoint along with the base parameters.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.utils.OkRequestMap;

public class HideNoticeRequest extends RequestData {

    public String uid;
    public String noticeId;

    public HideNoticeRequest(Context context, String uid, String noticeId) {
        super(context);
        this.uid = uid;
        this.noticeId = noticeId;
    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap entity = super.buildRequestParams();
        entity.putParameter("uid", uid);
        // The notice id is sent under the key "id", not "noticeId"; the key string is what goes on
        // the wire, not the field name.
        entity.putParameter("id", noticeId);
        return entity;
    }

    @Override
    public String getRequestUrl() {
        return "https://sdk-api.example/message/?ct=notice&ac=hideNotice";
    }
}

/*
 * Sends the uid to the URL in OkConstants.WX_URL, together with a fixed app id, to fetch an image
 * for that user. The result is the kind of text that WxBitmapDbHandler caches per uid.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.utils.OkRequestMap;

/**
 * Asks for the WeChat mini-program code image of the user id (scene = uid).
 */
public class UserSummaryRequest extends RequestData {

    public String uid;

    public UserSummaryRequest(Context context, String uid) {
        super(context);
        this.uid = uid;
    }

    @Override
    public String getRequestUrl() {
        return OkConstants.WX_URL;
    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap entity = super.buildRequestParams();
        // The app id value is a constant and the same for every user; only the scene changes, and
        // it is always the uid passed to the constructor.
        entity.putParameter(OkConstants._WX_APPID, OkConstants.WX_APPID_VAULE);
        entity.putParameter(OkConstants._WX_SCENE, uid);
        return entity;
    }
}

/*
 * Builds an open-platform login request that shares the endpoint of RequestLoginData but sends an
 * open id and an open type instead of a login type. The only type so far is GUEST, whose open id
 * the enum comment describes as the device id.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.utils.OkRequestMap;

/**
 * 开放平台登录（游客等），以 openid + opentype 登录
 */
public class RequestOpenLoginData extends RequestData {

    /**
     * 开放平台类型
     */
    public enum OPENTYPE {
        /** 游客（openid 为设备id） */
        GUEST("guest");

        public final String value;

        OPENTYPE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public String mOpenId;
    public OPENTYPE mOpenType;

    public RequestOpenLoginData(Context context, String openId, OPENTYPE openType) {
        super(context);
        this.mOpenId = openId;
        this.mOpenType = openType;
    }

    @Override
    public String getRequestUrl() {
        // This is the same action as RequestLoginData; the two requests differ only in the fields
        // that buildRequestParams adds.
        return "https://sdk-api.example/sdk/?ct=user&ac=login";
    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap entity = super.buildRequestParams();
        // mOpenId is added without a null check, unlike mOpenType below, so whatever the
        // constructor received goes into the map.
        entity.putParameter(OkConstants._OPENID, mOpenId);
        if (mOpenType != null) {
            entity.putParameter(OkConstants._OPENTYPE, mOpenType.getValue());
        }
        return entity;
    }
}

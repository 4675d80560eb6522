/*
 * Builds the send-code request: the phone number plus the Type's wire value, on top of the common
 * fields.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.utils.OkRequestMap;

/**
 * 获取手机验证码
 */
public class RequestCodeData extends RequestData {

    /**
     * 验证码用途
     */
    public enum Type {
        /** 验证码登录 */
        LOGIN("login"),
        /** 手机注册 */
        REGISTER("register"),
        /** 找回/修改密码 */
        PWD("pwd"),
        /** 绑定手机 */
        BIND("bind");

        public final String value;

        Type(String value) {
            // value is the string sent as the type parameter; for example, BIND sends "bind".
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public String mPhone;
    public Type mType;

    public RequestCodeData(Context context, String phone, Type type) {
        super(context);
        this.mPhone = phone;
        this.mType = type;
    }

    @Override
    public String getRequestUrl() {
        return "https://sdk-api.example/sdk/?ct=user&ac=send";
    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap entity = super.buildRequestParams();
        entity.putParameter(OkConstants._PHONE, mPhone);
        // A null type leaves the parameter out, so the request is sent with the phone number
        // alone.
        if (mType != null) {
            entity.putParameter(OkConstants._TYPE, mType.getValue());
        }
        return entity;
    }
}

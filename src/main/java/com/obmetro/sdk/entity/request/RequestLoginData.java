/*
 * Builds the login request: it targets the user login action and, on top of the fields RequestData
 * builds, adds the login type taken from the TYPE enum. Subclasses such as TokenLoginRequest
 * choose a type in the constructor, call super.buildRequestParams() first, and then add their own
 * credentials.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.utils.OkRequestMap;

/**
 * 登录请求，带登录方式
 */
public class RequestLoginData extends RequestData {

    /**
     * 登录方式
     */
    public enum TYPE {
        /** 手机号 + 验证码 */
        FREE("free"),
        /** 账号 + 密码 */
        R2("r2"),
        /** 登录凭证 */
        TOKEN("token");

        /**
         * This is the wire value sent under OkConstants._TYPE, not the enum constant's name.
         */
        public final String value;

        TYPE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public TYPE mType;

    public RequestLoginData(Context context, TYPE type) {
        super(context);
        this.mType = type;
    }

    @Override
    public String getRequestUrl() {
        return "https://sdk-api.example/sdk/?ct=user&ac=login";
    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap entity = super.buildRequestParams();
        // A null type leaves out the type field, so the map holds only what RequestData built.
        if (mType != null) {
            entity.putParameter(OkConstants._TYPE, mType.getValue());
        }
        return entity;
    }
}

/*
 * Login answer for channel accounts, parsed by the base class plus one extra password field, and
 * passed on to callers typed as ResponseLoginData.
 */
package com.obmetro.common.entity.response;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.response.ResponseLoginData;

import org.json.JSONObject;

/**
 * 渠道登录的返回数据: 与自有登录相同, 另带服务器为渠道账号生成的密码.
 */
public class ThirdResponseLoginData extends ResponseLoginData {

    public String password;

    public ThirdResponseLoginData(String data) {
        super(data);
    }

    public String getPassword() {
        return password;
    }

    @Override
    public void parseData(JSONObject dataObject) {
        // The base fields are parsed first, so the password is the only field added here; a
        // missing password key yields an empty string, not null.
        super.parseData(dataObject);
        password = dataObject.optString(OkConstants._PASSWORD, "");
    }
}

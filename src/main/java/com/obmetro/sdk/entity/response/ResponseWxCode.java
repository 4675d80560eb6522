/*
 * Reads the code stored under OkConstants._WX_CODE and removes every backslash from it, so "ab\cd"
 * becomes "abcd"; a missing key gives an empty string.
 */
package com.obmetro.sdk.entity.response;

import com.obmetro.sdk.config.OkConstants;

import org.json.JSONObject;

public class ResponseWxCode extends ResponseData {

    public String wxCode;

    public ResponseWxCode(String rawResponse) {
        super(rawResponse);
    }

    public String getWxCode() {
        return wxCode;
    }

    @Override
    public void parseData(JSONObject obj) {
        wxCode = obj.optString(OkConstants._WX_CODE).replace("\\", "");
    }

}

/*
 * Reads the bound account's username and phone from the data object, each empty when its key is
 * missing; both stay null if the reply had no data object.
 */
package com.obmetro.sdk.entity.response;

import org.json.JSONObject;

public class ResponseBindData extends ResponseData {

    public String mUsername;
    public String mPhone;

    public ResponseBindData(String rawResponse) {
        super(rawResponse);
    }

    public String getPhone() {
        return mPhone;
    }

    public String getUsername() {
        return mUsername;
    }

    @Override
    public void parseData(JSONObject obj) {
        mUsername = obj.optString("username", "");
        mPhone = obj.optString("phone", "");
    }

}

/*
 * Reads the phone number from the data object into a string, empty when the key is absent.
 */
package com.obmetro.sdk.entity.response;

import org.json.JSONObject;

public class ResponsePhone extends ResponseData {

    public String phone;

    public ResponsePhone(String rawResponse) {
        super(rawResponse);
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public void parseData(JSONObject obj) {
        phone = obj.optString("phone", "");
    }

}

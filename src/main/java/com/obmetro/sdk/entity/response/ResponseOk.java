/*
 * Response type whose parseData reads nothing; code, msg, time and sign come from ResponseData.
 */
package com.obmetro.sdk.entity.response;

import org.json.JSONObject;

public class ResponseOk extends ResponseData {

    public ResponseOk(String rawResponse) {
        super(rawResponse);
    }

    @Override
    public void parseData(JSONObject obj) {

    }

}

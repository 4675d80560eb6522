/*
 * Response type that parses no data fields beyond the shared envelope.
 */
package com.obmetro.sdk.entity.response;

import org.json.JSONObject;

public class ResponseVoid extends ResponseData {

    public ResponseVoid(String rawResponse) {
        super(rawResponse);
    }

    @Override
    public void parseData(JSONObject obj) {

    }

}

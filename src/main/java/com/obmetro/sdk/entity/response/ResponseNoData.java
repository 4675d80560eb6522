/*
 * Response type that relies entirely on the envelope fields read by ResponseData.
 */
package com.obmetro.sdk.entity.response;

import org.json.JSONObject;

public class ResponseNoData extends ResponseData {

    public ResponseNoData(String rawResponse) {
        super(rawResponse);
    }

    @Override
    public void parseData(JSONObject obj) {

    }

}

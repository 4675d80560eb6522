/*
 * Response type that keeps only the envelope fields ResponseData parses; parseData adds nothing.
 */
package com.obmetro.sdk.entity.response;

import org.json.JSONObject;

public class ResponseAck extends ResponseData {

    public ResponseAck(String rawResponse) {
        super(rawResponse);
    }

    @Override
    public void parseData(JSONObject obj) {

    }

}

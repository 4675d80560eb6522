/*
 * Response type adding no fields; parseData leaves everything to the base envelope.
 */
package com.obmetro.sdk.entity.response;

import org.json.JSONObject;

public class ResponsePlain extends ResponseData {

    public ResponsePlain(String rawResponse) {
        super(rawResponse);
    }

    @Override
    public void parseData(JSONObject obj) {

    }

}

/*
 * Reads two integers, state and adult, from the data object; either is 0 when its key is missing
 * or not numeric.
 */
package com.obmetro.sdk.entity.response;

import org.json.JSONObject;

public class ResponseAdultState extends ResponseData {

    public int state;
    public int adult;

    public ResponseAdultState(String rawResponse) {
        super(rawResponse);
    }
    public int getState() {
        return state;
    }

    public int getAdult() {
        return adult;
    }
    @Override
    public void parseData(JSONObject obj) {

        state = obj.optInt("state");
        adult=obj.optInt("adult");


    }

}

/*
 * Reads one integer status from a response's data object.
 */
package com.obmetro.common.entity.response;

import com.obmetro.sdk.entity.response.ResponseData;

import org.json.JSONObject;

public class StatusResponseData extends ResponseData {
    public int status;

    public StatusResponseData(String data) {
        super(data);
    }

    public int getStatus(){
        return status;
    }

    @Override
    public void parseData(JSONObject dataObject) {
        // optInt gives 0 when status is missing or not a number, so an absent status reads the
        // same as 0.
        status = dataObject.optInt("status");
    }
}

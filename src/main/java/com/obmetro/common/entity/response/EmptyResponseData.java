/*
 * Response type whose parseData reads no field from the data object, so it carries nothing beyond
 * the ResponseData base.
 */
package com.obmetro.common.entity.response;

import com.obmetro.sdk.entity.response.ResponseData;

import org.json.JSONObject;

public class EmptyResponseData extends ResponseData {

    public EmptyResponseData(String data) {
        super(data);
    }

    @Override
    public void parseData(JSONObject dataObject) {

    }
}

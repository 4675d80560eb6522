/*
 * Reads an id and a content string from a response's data object into fields exposed by getters.
 */
package com.obmetro.common.entity.response;

import com.obmetro.sdk.entity.response.ResponseData;

import org.json.JSONObject;

public class IdContentResponseData extends ResponseData {

    public String id;
    public String content;

    public IdContentResponseData(String data) {
        super(data);
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    @Override
    public void parseData(JSONObject dataObject) {
        // optString turns a missing key into "" rather than null, and a numeric value into its
        // text form.
        id = dataObject.optString("id", "");
        content = dataObject.optString("content", "");
    }

}

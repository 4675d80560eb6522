/*
 * Turns the isnew field into a boolean: only a string form of "1" gives true, so numeric 1 counts
 * too.
 */
package com.obmetro.sdk.entity.response;

import org.json.JSONObject;

public class ResponseIsNew extends ResponseData {

    public boolean isNew;

    public ResponseIsNew(String rawResponse) {
        super(rawResponse);
    }

    public boolean isNew() {
        return isNew;
    }

    @Override
    public void parseData(JSONObject obj) {
        isNew = "1".equals(obj.optString("isnew", ""));
    }

}

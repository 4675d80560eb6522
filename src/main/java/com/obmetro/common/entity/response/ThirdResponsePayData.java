/*
 * Reads the cno, price and productName strings from a response's data object and exposes them
 * through getters.
 */
package com.obmetro.common.entity.response;

import com.obmetro.sdk.entity.response.ResponseData;

import org.json.JSONObject;

public class ThirdResponsePayData extends ResponseData {

    public String cno;
    public String price;
    public String productName;

    public ThirdResponsePayData(String data) {
        super(data);
    }

    public String getCno() {
        return cno;
    }

    public String getPrice() {
        return price;
    }

    public String getProductName() {
        return productName;
    }

    @Override
    public void parseData(JSONObject dataObject) {
        // Each field falls back to "" when its key is absent; price stays a string, so callers
        // convert it themselves.
        cno = dataObject.optString("cno", "");
        price = dataObject.optString("price", "");
        productName = dataObject.optString("productName", "");
    }
}

/*
 * Reads a trade number and its isVerify value; a missing trade number gives an empty string and a
 * missing or non-numeric isVerify gives 0.
 */
package com.obmetro.sdk.entity.response;

import org.json.JSONObject;

public class ResponseTradeVerify extends ResponseData {

    public String tradeNo;
    public int verify;

    public ResponseTradeVerify(String rawResponse) {
        super(rawResponse);
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public int getVerify() {
        return verify;
    }

    @Override
    public void parseData(JSONObject obj) {
        tradeNo = obj.optString("tradeNo");
        verify = obj.optInt("isVerify");
    }

}

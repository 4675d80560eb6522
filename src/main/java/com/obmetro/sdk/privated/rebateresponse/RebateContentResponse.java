/*
 * Parses the rebate rule reply, keeping the content text and the message from the parsed JSON.
 */
package com.obmetro.sdk.privated.rebateresponse;

import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.privated.rebateconfig.RebateConfig;

import org.json.JSONObject;

/**
 * 返利规则内容响应
 */
public class RebateContentResponse extends ResponseData {
    public String content;
    public String msg;

    public RebateContentResponse(String response) {
        super(response);
    }

    public String getContent() {
        return content;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public void parseData(JSONObject jsonData) {
        // Missing keys become empty strings rather than null, so getContent and getMsg return
        // non-null text once parseData has run.
        content = jsonData.optString(RebateConfig.contentKey, "");
        msg = jsonData.optString(RebateConfig.msgKey, "");
    }
}

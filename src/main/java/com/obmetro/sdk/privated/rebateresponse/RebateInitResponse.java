/*
 * Parses the rebate init result into two strings. parseData reads them from the keys named in
 * RebateConfig and stores them in the fields userId and accessToken.
 */
package com.obmetro.sdk.privated.rebateresponse;

import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.privated.rebateconfig.RebateConfig;

import org.json.JSONObject;

/**
 * 返利初始化返回数据. The two values are kept in RebateConfig.userId / accessToken, which the
 * rebate center shows as the total reward and the balance, so they are read from the same keys
 * the receive response uses for those ("total_money" and "money"). Missing keys give "".
 */
public class RebateInitResponse extends ResponseData {
    public String userId;
    public String accessToken;

    public RebateInitResponse(String response) {
        super(response);
    }

    public String getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public void parseData(JSONObject jsonData) {
        // optString with "" as the fallback means a missing key gives "" and never null.
        userId = jsonData.optString(RebateConfig.totalMoneyParam, "");
        accessToken = jsonData.optString(RebateConfig.moneyParam, "");
    }
}

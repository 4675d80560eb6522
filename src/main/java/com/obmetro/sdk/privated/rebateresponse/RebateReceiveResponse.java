/*
 * Parses the reply to a reward claim into the total money, the exchange amount and a url. Numeric
 * keys that are missing or not numeric fall back to 0.0, and a missing url falls back to an empty
 * string.
 */
package com.obmetro.sdk.privated.rebateresponse;

import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.privated.rebateconfig.RebateConfig;

import org.json.JSONObject;

public class RebateReceiveResponse extends ResponseData {
    public double totalMoney; //总获得金额
    public double exchangeMoney; //兑换金额
    public String url;

    public RebateReceiveResponse(String response) {
        super(response);
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public double getExchangeMoney() {
        return exchangeMoney;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void parseData(JSONObject jsonData) {
        totalMoney = jsonData.optDouble(RebateConfig.totalMoneyParam, 0.0d);
        // The exchange amount is read from the money key, the same name RebateExchangeRequest
        // sends its amount under.
        exchangeMoney = jsonData.optDouble(RebateConfig.moneyParam, 0.0d);
        url = jsonData.optString(RebateConfig.urlKey, "");
    }

    public String toDebugString() {
        return "ResponseRebateReceive"+"{" +
                ", total_money=" + totalMoney +
                ", exchangeMoney=" + exchangeMoney +
                ", url='" + url + '\'' +
                '}';
    }

}

/*
 * Reads a trade number and a mobile name from the data object; optString without a default gives
 * empty strings when either key is missing.
 */
package com.obmetro.sdk.entity.response;

import org.json.JSONObject;

public class ResponseTradeInfo extends ResponseData {

	public String tradeNo;
	public String mobileName;

	public ResponseTradeInfo(String rawResponse) {
		super(rawResponse);
	}
	
	public String getMobileName() {
		return mobileName;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	@Override
	public void parseData(JSONObject obj) {
		tradeNo = obj.optString("tradeNo");
		mobileName = obj.optString("mobileName");
	}

}

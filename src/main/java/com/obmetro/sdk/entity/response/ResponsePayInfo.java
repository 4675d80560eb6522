/*
 * Reads the payment details for an order: channel number from cno, channel, pay code from paycode
 * and pay data from paydata, each empty when missing. The values are kept as strings without
 * further checks.
 */
package com.obmetro.sdk.entity.response;

import org.json.JSONObject;

public class ResponsePayInfo extends ResponseData {

	public String channelNo;
	public String channel;
	public String payCode;
	public String payData;

	public ResponsePayInfo(String rawResponse) {
		super(rawResponse);
	}

	public String getChannelNo() {
		return channelNo;
	}

	public String getChannel() {
		return channel;
	}

	public String getPayCode() {
		return payCode;
	}

	public String getPayData() {
		return payData;
	}

	@Override
	public void parseData(JSONObject obj) {
		this.channelNo = obj.optString("cno", "");
		this.channel = obj.optString("channel", "");
		this.payCode = obj.optString("paycode", "");
		this.payData = obj.optString("paydata", "");
	}

}

/*
 * Reads an order's status and price; the price is read as a double and cast to int, so 9.99
 * becomes 9 and a missing price 0.
 */
package com.obmetro.sdk.entity.response;

import org.json.JSONObject;

public class ResponseOrderPrice extends ResponseData {

	public int status;
	public int price;

	public ResponseOrderPrice(String rawResponse) {
		super(rawResponse);
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPrice() {
		return price;
	}

	@Override
	public void parseData(JSONObject obj) {
		this.status = obj.optInt("status");
		this.price = (int) obj.optDouble("price", 0);
	}

}

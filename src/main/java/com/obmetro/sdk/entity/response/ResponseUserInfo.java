/*
 * Reads a user's rid, username and phone from the data object as strings; each is empty when its
 * key is missing and null when the reply had no data.
 */
package com.obmetro.sdk.entity.response;

import org.json.JSONObject;

public class ResponseUserInfo extends ResponseData {

	public String rid;
	public String username;
	public String phone;

	public ResponseUserInfo(String rawResponse) {
		super(rawResponse);
	}

	public String getRid() {
		return rid;
	}

	public String getUsername() {
		return username;
	}

	public String getPhone() {
		return phone;
	}

	@Override
	public void parseData(JSONObject obj) {
		rid = obj.optString("rid", "");
		username = obj.optString("username", "");
		phone = obj.optString("phone", "");
	}
}

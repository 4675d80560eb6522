/*
 * Reads one URL string from the data object, empty when the url key is missing.
 */
package com.obmetro.sdk.entity.response;

import org.json.JSONObject;

public class ResponseUrl extends ResponseData {

	public String url;

	public ResponseUrl(String rawResponse) {
		super(rawResponse);
	}

	public String getUrl() {
		return url;
	}

	@Override
	public void parseData(JSONObject obj) {
		this.url = obj.optString("url", "");
	}

}

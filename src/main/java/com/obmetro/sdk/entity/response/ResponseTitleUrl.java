/*
 * Reads a title and a URL from the data object as strings, each empty when its key is missing.
 */
package com.obmetro.sdk.entity.response;

import org.json.JSONObject;

public class ResponseTitleUrl extends ResponseData {

	public String title;
	public String url;

	public ResponseTitleUrl(String rawResponse) {
		super(rawResponse);
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public void parseData(JSONObject obj) {
		this.title = obj.optString("title", "");
		this.url = obj.optString("url", "");

	}

}

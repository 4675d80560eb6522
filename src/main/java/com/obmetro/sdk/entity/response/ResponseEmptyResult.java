/*
 * Response type with no fields of its own; only the envelope is read.
 */
package com.obmetro.sdk.entity.response;

import org.json.JSONObject;

public class ResponseEmptyResult extends ResponseData {

	public ResponseEmptyResult(String rawResponse) {
		super(rawResponse);
	}

	@Override
	public void parseData(JSONObject obj) {

	}

}

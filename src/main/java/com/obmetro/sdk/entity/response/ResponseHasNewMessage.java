/*
 * Reads the new-message indicator as an int, which is 0 when the key under
 * OkConstants._HAS_NEW_MESSAGE is missing.
 */
package com.obmetro.sdk.entity.response;

import com.obmetro.sdk.config.OkConstants;

import org.json.JSONObject;

public class ResponseHasNewMessage extends ResponseData {

	public int hasNewMessage;
	
	public ResponseHasNewMessage(String rawResponse) {
		super(rawResponse);
	}
	
	public int getHasNewMessage() {
		return hasNewMessage;
	}

	@Override
	public void parseData(JSONObject obj) {
		hasNewMessage=obj.optInt(OkConstants._HAS_NEW_MESSAGE,0);
	}

}

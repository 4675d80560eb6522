/*
 * Reads the phone number from the data object, empty when the key is missing and null if there was
 * no data.
 */
package com.obmetro.sdk.entity.response;

import org.json.JSONObject;

public class ResponseLoginPhone extends ResponseData {

	public String phone;

	public ResponseLoginPhone(String rawResponse) {
		super(rawResponse);
	}
	
	public String getPhone(){
		return phone;
	}
	@Override
	public void parseData(JSONObject obj) {
		phone=obj.optString("phone","");
		
	}
	
}

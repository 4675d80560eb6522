/*
 * Login status query that adds no parameters of its own beyond those of RequestData and only names
 * the loginStatus endpoint.
 */
package com.obmetro.common.entity.request;

import android.content.Context;

import com.obmetro.sdk.entity.request.RequestData;

public class LoginStatusRequest extends RequestData {

	public LoginStatusRequest(Context ctx) {
		super(ctx);
	}

	@Override
	public String getRequestUrl() {
		return "https://apithirdly.example/user/?ac=loginStatus";
	}

}

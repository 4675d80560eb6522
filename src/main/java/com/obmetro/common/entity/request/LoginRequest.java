/*
 * Builds the login request. It stores the login info and a platform type read from metadata at
 * construction, then adds them as parameters on top of the base map from RequestData.
 */
package com.obmetro.common.entity.request;

import android.content.Context;

import com.obmetro.common.entity.pojo.TencentLoginInfo;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkRequestMap;

public class LoginRequest extends RequestData {

	public String platformType;

	public TencentLoginInfo loginInfo;

	public LoginRequest(Context ctx, TencentLoginInfo loginInfo) {
		super(ctx);
		this.loginInfo = loginInfo;
		// The platform type is read once here, so it stays fixed for the lifetime of this request.
		this.platformType = MetadataHelper.getOKPlatform(ctx);
	}

	@Override
	public OkRequestMap buildRequestParams() {
		// Starting from the base class's map keeps the common parameters; loginInfo must be
		// non-null or the getters below throw NullPointerException.
		OkRequestMap map = super.buildRequestParams();
		map.putParameter("openid", loginInfo.getOpenId());
		map.putParameter("opentype", platformType);
		map.putParameter("openkey", loginInfo.getOpenkey());
		map.putParameter("pay_token", loginInfo.getPayToken());
		map.putParameter("pf", loginInfo.getPf());
		map.putParameter("pfkey", loginInfo.getPfkey());
		map.putParameter("login_type", loginInfo.getLoginType());
		return map;
	}

	@Override
	public String getRequestUrl() {
		return "https://apithirdly.example/user/?ac=login";
	}

}

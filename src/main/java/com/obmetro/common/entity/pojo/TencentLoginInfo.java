/*
 * Holds the six strings that OkCommonSdk.login copies from a ChannelSignIn.Result; the fields are
 * public and set directly, and the getters only read them back.
 */
package com.obmetro.common.entity.pojo;

/**
 * 渠道(腾讯)登录返回的登录信息, LoginRequest 把它们发给服务器换取账号.
 */
public class TencentLoginInfo {

	public String openId;

	public String openkey;

	public String payToken;

	public String pf;

	public String pfkey;

	public String loginType;

	public String getOpenId() {
		return openId;
	}

	public String getOpenkey() {
		return openkey;
	}

	public String getPayToken() {
		return payToken;
	}

	public String getPf() {
		return pf;
	}

	public String getPfkey() {
		return pfkey;
	}

	public String getLoginType() {
		return loginType;
	}

}

/*
 * Reads the SDK's feature switches and float name from the data object; each switch is an int that
 * is 0 when its key is missing. Setters exist only for the login and anti-addiction switches.
 */
package com.obmetro.sdk.entity.response;

import android.text.TextUtils;

import org.json.JSONObject;

public class ResponseSdkConfig extends ResponseData {
	//是否开启登录窗口
	public int loginOpen;
	//是否开启礼包系统
	public int giftOpen;
	//是否开启浮标
	public int floatOpen;
	//是否开启个人中心
	public int centerOpen;
	//渠道名字
	public String floatName;
	//是否开启防沉迷系统
	public int antiAddiction;

    //是否打开logo
    public int logo;
	
	public int getLoginOpen() {
		return loginOpen;
	}
	public void setLoginOpen(int loginOpen) {
		this.loginOpen = loginOpen;
	}
	public int getGiftOpen() {
		return giftOpen;
	}
	
	public void setAntiAddiction(int antiAddiction) {
		this.antiAddiction = antiAddiction;
	}
	public int getFloatOpen() {
		return floatOpen;
	}
	public int getCenterOpen() {
		return centerOpen;
	}

	public String getFloatName() {
		// String.replace changes every "mr_", not only the prefix, so "mr_a_mr_b" becomes
		// "ok_a_ok_b"; the field itself is rewritten, so later calls return the new name.
		if (!TextUtils.isEmpty(floatName) && floatName.startsWith("mr_")) {
			floatName = floatName.replace("mr_", "ok_");
		}
		return floatName;
	}
	public int getLogo() {
		return logo;
	}
	
	public int getAntiAddiction() {
		return antiAddiction;
	}
	public ResponseSdkConfig(String rawResponse) {
		super(rawResponse);
	}
	@Override
	public void parseData(JSONObject obj) {
		loginOpen=obj.optInt("isLoginOpen",0);
		giftOpen=obj.optInt("isGiftOpen",0);
		floatOpen=obj.optInt("isFloatOpen",0);
		centerOpen=obj.optInt("isCenterOpen",0);
		floatName=obj.optString("floatName","");
		antiAddiction=obj.optInt("isAntiAddiction",0);
		logo=obj.optInt("logo",0);
	}
	
	
}

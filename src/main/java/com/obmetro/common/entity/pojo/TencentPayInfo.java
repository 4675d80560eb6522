/*
 * Payment-info holder that adds login and payment credentials (openid, open key, pay token, pf,
 * pfkey, login type) and an integer amount to the cno inherited from BasePayInfo. Every field is
 * public and is also reachable through a matching getter and setter.
 */
package com.obmetro.common.entity.pojo;

public class TencentPayInfo extends BasePayInfo {

	public String openKey;

	public String payToken;

	/**
	 * amt is an int, so it stays 0 when never set, while the String fields stay null.
	 */
	public int amt;

	public String pf;

	public String pfkey;

	public String openid;

	public String loginType;

	public String getOpenKey() {
		return openKey;
	}

	public void setOpenKey(String openKey) {
		this.openKey = openKey;
	}

	public String getPayToken() {
		return payToken;
	}

	public void setPayToken(String payToken) {
		this.payToken = payToken;
	}

	public int getAmt() {
		return amt;
	}

	public void setAmt(int amt) {
		this.amt = amt;
	}

	public String getPf() {
		return pf;
	}

	public void setPf(String pf) {
		this.pf = pf;
	}

	public String getPfkey() {
		return pfkey;
	}

	public void setPfkey(String pfkey) {
		this.pfkey = pfkey;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

}

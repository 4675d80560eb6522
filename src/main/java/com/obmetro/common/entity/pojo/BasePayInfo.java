/*
 * Abstract base that gives payment-info types a shared cno value with accessors.
 */
package com.obmetro.common.entity.pojo;

public abstract class BasePayInfo {
	public String cno;

	public String getCno() {
		return cno;
	}

	public void setCno(String cno) {
		this.cno = cno;
	}

}

/*
 * Abstract base for requests that carry third-party payment data, which subclasses supply as a
 * BasePayInfo through getThirdPayInfo.
 */
package com.obmetro.common.entity.request;

import android.content.Context;

import com.obmetro.common.entity.pojo.BasePayInfo;
import com.obmetro.sdk.entity.request.RequestData;

public abstract class PayInfoRequest extends RequestData {

	public abstract BasePayInfo getThirdPayInfo();

	public PayInfoRequest(Context mCtx) {
		super(mCtx);
	}

}

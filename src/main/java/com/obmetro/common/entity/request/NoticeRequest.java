/*
 * Notice fetch request that adds the user id as uid to the base RequestData parameters and targets
 * a different host from the other requests here.
 */
package com.obmetro.common.entity.request;

import android.content.Context;

import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.utils.OkRequestMap;

public class NoticeRequest extends RequestData {

	public String uid;

	public NoticeRequest(Context ctx, String uid) {
		super(ctx);
		this.uid = uid;
	}

	@Override
	public OkRequestMap buildRequestParams() {
		OkRequestMap map = super.buildRequestParams();
		map.putParameter("uid", uid);
		return map;
	}

	@Override
	public String getRequestUrl() {
		return "https://apicenter.example/message/?ct=notice&ac=getNotice";
	}

}

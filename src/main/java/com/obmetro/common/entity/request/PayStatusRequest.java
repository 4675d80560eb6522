/*
 * Payment status query that keeps a reference to the OkPayEntity and reads its fields only when
 * the parameters are built, so later changes to the entity are reflected. PayRequest, by contrast,
 * copies the fields at construction.
 */
package com.obmetro.common.entity.request;

import android.content.Context;

import com.obmetro.sdk.entity.OkPayEntity;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkRequestMap;

public class PayStatusRequest extends RequestData {

	public OkPayEntity payEntity;

	public PayStatusRequest(Context ctx, OkPayEntity payEntity) {
		super(ctx);
		this.payEntity = payEntity;
	}

	@Override
	public OkRequestMap buildRequestParams() {
		OkRequestMap map = super.buildRequestParams();
		map.putParameter("productid", payEntity.getProductId());
		map.putParameter("roleid", payEntity.getRoleId());
		map.putParameter("channel", payEntity.getChannel());
		map.putParameter("gamecno", payEntity.getGamecno());
		map.putParameter("rolelevel", payEntity.getRoleLevel());
		map.putParameter("serverid", payEntity.getServerId());
		map.putParameter("uid", payEntity.getUid());
		// Sends a subset of PayRequest's fields, without role name or extra data, plus the
		// metadata game id.
		map.putParameter("gameid", MetadataHelper.getSelneLixId(mCtx));
		return map;
	}

	@Override
	public String getRequestUrl() {
		return "https://apithirdly.example/pay/?ac=payStatus";
	}

}

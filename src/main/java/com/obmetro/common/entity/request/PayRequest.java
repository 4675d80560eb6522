/*
 * Order request for a purchase. It copies the product, user, role, server, gamecno and channel
 * fields out of an OkPayEntity at construction, then sends them to the pay endpoint together with
 * the game id from metadata.
 */
package com.obmetro.common.entity.request;

import android.content.Context;

import com.obmetro.sdk.entity.OkPayEntity;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkRequestMap;

public class PayRequest extends RequestData {

	public String productId, uid, roleId, roleName, roleLevel, extraData, serverId, gamecno, channel;

	/**
	 * Values are copied here, so later reassignments on payEntity do not reach this request.
	 */
	public PayRequest(Context mCtx, OkPayEntity payEntity) {
		super(mCtx);
		this.productId = payEntity.getProductId();
		this.uid = payEntity.getUid();
		this.roleId = payEntity.getRoleId();
		this.roleName = payEntity.getRoleName();
		this.roleLevel = payEntity.getRoleLevel();
		this.extraData = payEntity.getExtraData();
		this.serverId = payEntity.getServerId();
		this.gamecno = payEntity.getGamecno();
		this.channel = payEntity.getChannel();
	}

	@Override
	public OkRequestMap buildRequestParams() {
		OkRequestMap map = super.buildRequestParams();
		map.putParameter("productid", productId);
		map.putParameter("uid", uid);
		// gameid is read from metadata each time the parameters are built, not taken from the
		// entity.
		map.putParameter("gameid", MetadataHelper.getSelneLixId(mCtx));
		map.putParameter("roleid", roleId);
		map.putParameter("rolename", roleName);
		map.putParameter("rolelevel", roleLevel);
		map.putParameter("extradata", extraData);
		map.putParameter("serverid", serverId);
		map.putParameter("gamecno", gamecno);
		map.putParameter("channel", channel);
		// notifyurl is always sent, set to an empty string.
		map.putParameter("notifyurl", "");
		return map;
	}

	@Override
	public String getRequestUrl() {
		return "https://apithirdly.example/pay/";
	}

}

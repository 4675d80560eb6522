/*
 * Creates a pay order. The constructor copies the product, role, server and order fields out of an
 * OkPayEntity, and buildRequestParams sends them with the game id and pay type to the sdkOrder
 * endpoint. getRequestParams also appends channel to the parameter string the base class builds.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.entity.OkPayEntity;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkRequestMap;

public class PayOrderRequest extends RequestData {

    public String productId;
    public String uid;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String extraData;
    public String serverId;
    public String serverName;
    public String gamecno;
    public String channel;

    public String payType;


    /**
     * The values are copied here, so setters called on payEtity later do not reach this request;
     * payEtity must be non-null because its getters are called without a check.
     */
    public PayOrderRequest(Context context, OkPayEntity payEtity, String payType) {
        super(context);
        this.productId = payEtity.getProductId();
        this.uid = payEtity.getUid();
        this.roleId = payEtity.getRoleId();
        this.roleName = payEtity.getRoleName();
        this.roleLevel = payEtity.getRoleLevel();
        this.extraData = payEtity.getExtraData();
        this.serverId = payEtity.getServerId();
        this.serverName = payEtity.getServerName();
        this.gamecno = payEtity.getGamecno();
        this.channel = payEtity.getChannel();

        this.payType = payType;
    }

    @Override
    public String getRequestUrl() {
        return "https://sdk-pay.example/?ac=sdkOrder";
    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap entity = super.buildRequestParams();
        entity.putParameter("productid", productId);
        entity.putParameter("uid", uid);
        // The game id is looked up through MetadataHelper with the base-class field mCtx each time
        // the parameters are built, not stored in a field.
        entity.putParameter("gameid", MetadataHelper.getSelneLixId(mCtx));
        entity.putParameter("roleid", roleId);
        entity.putParameter("rolename", roleName);
        entity.putParameter("rolelevel", roleLevel);
        entity.putParameter("extradata", extraData);
        entity.putParameter("serverid", serverId);
        entity.putParameter("serverName", serverName);
        entity.putParameter("gamecno", gamecno);
        entity.putParameter("channel", channel);
        entity.putParameter("paytype", payType);
        // notifyurl is always sent, as an empty string.
        entity.putParameter("notifyurl", "");
        return entity;
    }

    @Override
    public String getRequestParams() {
        // Starts from the base string and appends "&channel=" plus the value; a null channel gives
        // "&channel=null", because StringBuilder writes null that way.
        StringBuilder sb = new StringBuilder(super.getRequestParams());
        sb.append("&channel=");
        sb.append(channel);
        return sb.toString();
    }
}

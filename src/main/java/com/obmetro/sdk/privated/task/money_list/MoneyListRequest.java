/*
 * Describes the request for the exchange amount list. It takes the base parameters from
 * RequestData and adds the current role and server from RebateConfig static fields, the hid from
 * app metadata and the stored user id. The request is sent to RebateConfig.moneyListUrl, so those
 * RebateConfig fields must be set before it is built.
 */
package com.obmetro.sdk.privated.task.money_list;

import android.content.Context;

import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.privated.rebateconfig.RebateConfig;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkRequestMap;
import com.obmetro.sdk.utils.SharedPreferenceUtil;

public class MoneyListRequest extends RequestData {

    public MoneyListRequest(Context ctx) {
        super(ctx);
    }

    @Override
    public OkRequestMap buildRequestParams() {
        // The base map is built first, so the role, server and user parameters are added on top of
        // the common ones.
        OkRequestMap map = super.buildRequestParams();
        map.putParameter("roleid", RebateConfig.roleId);
        map.putParameter("rolename", RebateConfig.roleName);
        map.putParameter("serverid", RebateConfig.serverId);
        map.putParameter("servername", RebateConfig.serverName);
        map.putParameter("hid", MetadataHelper.getOkHid(mCtx));
        map.putParameter("uid", SharedPreferenceUtil.getUserId(mCtx));
        return map;
    }

    @Override
    public String getRequestUrl() {
        return RebateConfig.moneyListUrl;
    }
}

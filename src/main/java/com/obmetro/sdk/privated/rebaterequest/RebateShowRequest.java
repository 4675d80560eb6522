/*
 * Builds the request for the current rebate status. It sends the shared role and server fields
 * from RebateConfig, the hid and the stored user id to showUrl, on top of the base parameters.
 */
package com.obmetro.sdk.privated.rebaterequest;

import android.content.Context;

import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.privated.rebateconfig.RebateConfig;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkRequestMap;
import com.obmetro.sdk.utils.SharedPreferenceUtil;

/**
 * 获取返点信息请求
 */
public class RebateShowRequest extends RequestData {

    public RebateShowRequest(Context cxt) {
        super(cxt);
    }

    @Override
    public String getRequestUrl() {
        return RebateConfig.showUrl;
    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap okRequestMap = super.buildRequestParams();

        // Uses the static role fields, so it reflects the latest constructed RebateInitRequest; if
        // there is none, all four go out as empty strings.
        okRequestMap.putParameter(RebateConfig.roleIdParam, RebateConfig.roleId);
        okRequestMap.putParameter(RebateConfig.roleNameParam, RebateConfig.roleName);
        okRequestMap.putParameter(RebateConfig.serverIdParam, RebateConfig.serverId);
        okRequestMap.putParameter(RebateConfig.serverNameParam, RebateConfig.serverName);
        okRequestMap.putParameter(RebateConfig.hidParam, MetadataHelper.getOkHid(mCtx));
        okRequestMap.putParameter("uid", SharedPreferenceUtil.getUserId(mCtx));

        return okRequestMap;
    }
}

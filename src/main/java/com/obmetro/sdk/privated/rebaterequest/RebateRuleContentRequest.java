/*
 * Builds the request for the rebate rule text, aimed at ruleContentUrl. On top of the base
 * parameters it adds the shared role and server fields from RebateConfig, the hid from metadata
 * and the stored user id. The role fields are empty strings until a RebateInitRequest has been
 * constructed.
 */
package com.obmetro.sdk.privated.rebaterequest;

import android.content.Context;

import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.privated.rebateconfig.RebateConfig;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkRequestMap;
import com.obmetro.sdk.utils.SharedPreferenceUtil;

/**
 * 返利规则请求
 */
public class RebateRuleContentRequest extends RequestData {

    public RebateRuleContentRequest(Context cxt) {
        super(cxt);
    }

    @Override
    public String getRequestUrl() {
        return RebateConfig.ruleContentUrl;
    }

    @Override
    public OkRequestMap buildRequestParams() {
        // Extends the map the base class builds instead of making a new one, so the base entries
        // are kept.
        OkRequestMap okRequestMap = super.buildRequestParams();

        okRequestMap.putParameter(RebateConfig.roleIdParam, RebateConfig.roleId);
        okRequestMap.putParameter(RebateConfig.roleNameParam, RebateConfig.roleName);
        okRequestMap.putParameter(RebateConfig.serverIdParam, RebateConfig.serverId);
        okRequestMap.putParameter(RebateConfig.serverNameParam, RebateConfig.serverName);
        okRequestMap.putParameter(RebateConfig.hidParam,MetadataHelper.getOkHid(mCtx));
        okRequestMap.putParameter("uid", SharedPreferenceUtil.getUserId(mCtx));


        return okRequestMap;
    }
}

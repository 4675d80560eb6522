/*
 * Builds the rebate aliAuth request. It sends the current role and server, the hid, the stored
 * user id and an is_url flag of 1. The role values come from the shared RebateConfig fields, so
 * they are empty strings until a RebateInitRequest has been constructed.
 */
package com.obmetro.sdk.privated.rebaterequest;

import android.content.Context;

import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.privated.rebateconfig.RebateConfig;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkRequestMap;
import com.obmetro.sdk.utils.SharedPreferenceUtil;

/**
 * 获取支付宝认证URL请求
 */
public class RebateAliAuthRequest extends RequestData {

    public RebateAliAuthRequest(Context cxt) {
        super(cxt);
    }

    @Override
    public String getRequestUrl() {
        return RebateConfig.aliAuthUrl;
    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap okRequestMap = super.buildRequestParams();

        okRequestMap.putParameter(RebateConfig.roleIdParam, RebateConfig.roleId);
        okRequestMap.putParameter(RebateConfig.roleNameParam, RebateConfig.roleName);
        okRequestMap.putParameter(RebateConfig.serverIdParam, RebateConfig.serverId);
        okRequestMap.putParameter(RebateConfig.serverNameParam, RebateConfig.serverName);
        okRequestMap.putParameter(RebateConfig.hidParam,MetadataHelper.getOkHid(mCtx));
        okRequestMap.putParameter("uid", SharedPreferenceUtil.getUserId(mCtx));
        // The flag is sent as the text 1. Apart from the URL, it is the only parameter that sets
        // this request apart from the download and rule requests.
        okRequestMap.putParameter("is_url","1");

        return okRequestMap;
    }
}

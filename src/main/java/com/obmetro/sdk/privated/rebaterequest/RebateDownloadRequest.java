/*
 * Builds the rebate download request for downloadUrl. It adds to the base parameters the role and
 * server id and name from RebateConfig, the hid from app metadata and the stored user id. Because
 * the role fields are shared static state, the request carries whatever the latest
 * RebateInitRequest stored, or empty strings if none was made.
 */
package com.obmetro.sdk.privated.rebaterequest;

import android.content.Context;

import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.privated.rebateconfig.RebateConfig;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkRequestMap;
import com.obmetro.sdk.utils.SharedPreferenceUtil;

/**
 * 获取下载信息请求
 */
public class RebateDownloadRequest extends RequestData {

    public RebateDownloadRequest(Context cxt) {
        super(cxt);
    }


    @Override
    public String getRequestUrl() {
        return RebateConfig.downloadUrl;
    }

    @Override
    public OkRequestMap buildRequestParams() {
        // Adds to the map the base class builds rather than starting a new one, so whatever the
        // base class puts in stays in the request.
        OkRequestMap okRequestMap = super.buildRequestParams();

        okRequestMap.putParameter(RebateConfig.roleIdParam, RebateConfig.roleId);
        okRequestMap.putParameter(RebateConfig.roleNameParam, RebateConfig.roleName);
        okRequestMap.putParameter(RebateConfig.serverIdParam, RebateConfig.serverId);
        okRequestMap.putParameter(RebateConfig.serverNameParam, RebateConfig.serverName);
        okRequestMap.putParameter(RebateConfig.hidParam, MetadataHelper.getOkHid(mCtx));
        okRequestMap.putParameter("uid", SharedPreferenceUtil.getUserId(mCtx));

        return okRequestMap;
    }
}

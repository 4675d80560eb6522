/*
 * Builds the rebate exchange request for a given amount. The amount is fixed at construction and
 * sent with the shared role and server fields, the hid and the stored user id.
 */
package com.obmetro.sdk.privated.rebaterequest;

import android.content.Context;

import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.privated.rebateconfig.RebateConfig;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkRequestMap;
import com.obmetro.sdk.utils.SharedPreferenceUtil;

/**
 * 提现请求
 */
public class RebateExchangeRequest extends RequestData {
    /**
     * Amount passed to the constructor; the field is public, so it can also be changed before
     * buildRequestParams runs.
     */
    public double money; //提现金额

    public RebateExchangeRequest(Context cxt, double money) {
        super(cxt);
        this.money = money;
    }

    @Override
    public String getRequestUrl() {
        return RebateConfig.exchangeUrl;
    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap okRequestMap = super.buildRequestParams();

        okRequestMap.putParameter(RebateConfig.roleIdParam, RebateConfig.roleId);
        okRequestMap.putParameter(RebateConfig.roleNameParam, RebateConfig.roleName);
        okRequestMap.putParameter(RebateConfig.serverIdParam, RebateConfig.serverId);
        okRequestMap.putParameter(RebateConfig.serverNameParam, RebateConfig.serverName);
        okRequestMap.putParameter(RebateConfig.hidParam, MetadataHelper.getOkHid(mCtx));
        // Converted with Java's double-to-string, so 50 goes out as 50.0 and 0.1 as 0.1, while
        // values of ten million or more come out in E notation.
        okRequestMap.putParameter(RebateConfig.moneyParam, money+"");
        okRequestMap.putParameter("uid", SharedPreferenceUtil.getUserId(mCtx));

        return okRequestMap;
    }
}

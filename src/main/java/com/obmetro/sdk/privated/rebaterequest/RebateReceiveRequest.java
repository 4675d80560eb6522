/*
 * Builds the request that claims one rebate reward. The caller supplies the reward's type, key and
 * conf id. These are sent with the shared role and server fields from RebateConfig, the hid and
 * the stored user id.
 */
package com.obmetro.sdk.privated.rebaterequest;

import android.content.Context;

import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.privated.rebateconfig.RebateConfig;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkRequestMap;
import com.obmetro.sdk.utils.SharedPreferenceUtil;

/**
 * 领取元宝请求
 */
public class RebateReceiveRequest extends RequestData {

    public int type;
    public int key;
    /**
     * Conf id of the reward being claimed; RebateShowResponse reads the same conf_id key into each
     * list item.
     */
    public String confId;

    public RebateReceiveRequest(Context cxt, int type, int key, String confId) {
        super(cxt);
        this.type = type;
        this.key = key;
        this.confId = confId;
    }

    @Override
    public String getRequestUrl() {
        return RebateConfig.receiveUrl;
    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap okRequestMap = super.buildRequestParams();

        okRequestMap.putParameter(RebateConfig.roleIdParam, RebateConfig.roleId);
        okRequestMap.putParameter(RebateConfig.roleNameParam, RebateConfig.roleName);
        okRequestMap.putParameter(RebateConfig.serverIdParam, RebateConfig.serverId);
        okRequestMap.putParameter(RebateConfig.serverNameParam, RebateConfig.serverName);
        // Integers are sent as decimal text, for example type 2 and key 5 go out as "2" and "5".
        // The response key constants typeKey and keyParamKey also serve as the parameter names
        // here.
        okRequestMap.putParameter(RebateConfig.typeKey, type+"");
        okRequestMap.putParameter(RebateConfig.keyParamKey, key+"");
        okRequestMap.putParameter(RebateConfig.hidParam, MetadataHelper.getOkHid(mCtx));
        okRequestMap.putParameter(RebateConfig.confIdKey,confId);
        okRequestMap.putParameter("uid", SharedPreferenceUtil.getUserId(mCtx));

        return okRequestMap;
    }

}

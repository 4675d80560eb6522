/*
 * Requests the QQ VIP gift for the current role. The role details, the gift notify URL and the
 * user id are read from DataCacheHandler when the parameters are built, not passed to the
 * constructor.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.entity.OkInitEntity;
import com.obmetro.sdk.entity.OkRoleEntity;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.utils.OkRequestMap;

public class QqVipGiftRequest extends RequestData {

    public QqVipGiftRequest(Context context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        return "https://sdk-api.example/gift/?ct=QQVip";
    }

    @Override
    public OkRequestMap buildRequestParams() {
        // Both entities must already be cached when this runs, because their getters are called
        // below without a null check.
        OkRoleEntity mRoleEntity = DataCacheHandler.getRoleEntity();
        OkInitEntity mInitEntity = DataCacheHandler.getInitEntity();
        OkRequestMap entity = super.buildRequestParams();

        entity.putParameter("serverid", mRoleEntity.getServerId());
        entity.putParameter("roleid", mRoleEntity.getRoleId());
        entity.putParameter("rolename", mRoleEntity.getRoleName());
        entity.putParameter("rolelevel", mRoleEntity.getRoleLevel());
        entity.putParameter("notifyurl", mInitEntity.getGiftNotifyUrl());
        entity.putParameter("userid", DataCacheHandler.getUserId());

        return entity;
    }
}

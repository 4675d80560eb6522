/*
 * Builds the rebate init request. As a side effect of construction, it copies the role's id, name,
 * server id, server name and level into RebateConfig's static fields, which the other rebate
 * requests read later. Constructing this request is therefore what sets up role data for the rest
 * of the module, even if the request is never sent.
 */
package com.obmetro.sdk.privated.rebaterequest;

import android.content.Context;

import com.obmetro.sdk.entity.OkRoleEntity;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.privated.rebateconfig.RebateConfig;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkRequestMap;
import com.obmetro.sdk.utils.SharedPreferenceUtil;

/**
 * 返利初始化请求, 同时保存当前角色信息
 */
public class RebateInitRequest extends RequestData {
    public OkRoleEntity roleEntity;

    public RebateInitRequest(Context cxt, OkRoleEntity entity) {
        super(cxt);
        this.roleEntity = entity;
        // Dereferences entity at once, so a null entity throws NullPointerException here, before
        // any field is set.
        RebateConfig.roleId = entity.getRoleId();
        RebateConfig.roleName = entity.getRoleName();
        RebateConfig.serverId = entity.getServerId();
        RebateConfig.serverName = entity.getServerName();
        RebateConfig.roleLevel = entity.getRoleLevel();
    }

    @Override
    public String getRequestUrl() {
        return RebateConfig.initUrl;
    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap okRequestMap = super.buildRequestParams();

        // Reads from the stored entity, not from RebateConfig, so this request keeps its own role
        // even if a later init request overwrites the shared fields.
        okRequestMap.putParameter(RebateConfig.roleIdParam, roleEntity.getRoleId());
        okRequestMap.putParameter(RebateConfig.roleNameParam, roleEntity.getRoleName());
        okRequestMap.putParameter(RebateConfig.serverIdParam, roleEntity.getServerId());
        okRequestMap.putParameter(RebateConfig.serverNameParam, roleEntity.getServerName());
        okRequestMap.putParameter(RebateConfig.hidParam, MetadataHelper.getOkHid(mCtx));
        okRequestMap.putParameter("uid", SharedPreferenceUtil.getUserId(mCtx));

        return okRequestMap;
    }
}

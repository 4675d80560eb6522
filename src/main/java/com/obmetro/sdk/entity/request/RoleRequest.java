/*
 * Reports a game role to the role endpoint by copying each field of the held OkRoleEntity into the
 * parameter map when the parameters are built.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.entity.OkRoleEntity;
import com.obmetro.sdk.utils.OkRequestMap;

public class RoleRequest  extends RequestData{

    /**
     * Held by reference, so changes made to the entity before buildRequestParams runs are sent; it
     * must be non-null by then.
     */
    public OkRoleEntity role;

    public RoleRequest(Context context, OkRoleEntity entity) {
        super(context);
        this.role = entity;
    }

    @Override
    public String getRequestUrl() {
        return "https://sdk-api.example/role/?ct=role";
    }

    @Override
    public OkRequestMap buildRequestParams() {
        //获取参数
        OkRequestMap entity = super.buildRequestParams();
        entity.putParameter("roleid", role.getRoleId());
        // Role name and level use underscore keys while serverName is camel case, and each key is
        // sent exactly as written.
        entity.putParameter("role_name", role.getRoleName());
        entity.putParameter("role_level", role.getRoleLevel());
        entity.putParameter("serverid", role.getServerId());
        entity.putParameter("serverName", role.getServerName());
        entity.putParameter("vip_level", role.getVipLevel());
        entity.putParameter("type", role.getType());
        entity.putParameter("userid", role.getUserId());
        return entity;
    }

}

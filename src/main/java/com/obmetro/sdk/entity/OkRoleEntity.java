/*
 * Holds one role snapshot that OkCommonSdk passes unchanged to sdkApi for role create, login and
 * level-up reports. Every field is a public string, including levels, creation time, balance and
 * power, so no number or time format is enforced here.
 */
package com.obmetro.sdk.entity;

/**
 * 角色信息
 */
public class OkRoleEntity {

    /** 用户id */
    public String userId;
    /** 角色id */
    public String roleId;
    /** 角色名 */
    public String roleName;
    /** 角色等级 */
    public String roleLevel;
    /** 区服id */
    public String serverId;
    /** 区服名 */
    public String serverName;
    /** VIP等级 */
    public String vipLevel;
    /** 上报类型（login/create/levelUpdate） */
    public String type;
    /** 角色创建时间 */
    public String roleCreateTime;
    /** 余额 */
    public String balance;
    /** 虚拟货币名称 */
    public String currency;
    /** 角色战力 */
    public String power;

    /**
     * All fields start null and are set by callers, either directly or through the setters.
     */
    public OkRoleEntity() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        // Accepts any string; the three role-report methods on OkCommonSdk do not set it
        // themselves, so the caller must fill it.
        this.type = type;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    @Override
    public String toString() {
        // Prints userId through type only; roleCreateTime, balance, currency and power do not
        // appear in the output.
        return "OkRoleEntity{" +
                "userId='" + userId + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", vipLevel='" + vipLevel + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}

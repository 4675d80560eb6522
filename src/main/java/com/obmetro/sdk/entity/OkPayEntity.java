/*
 * Carries one purchase from the game into OkCommonSdk.pay, which hands it to sdkApi.pay,
 * PayStatusRequest, PayRequest or the pay dialog. All fields are public strings, set directly or
 * through setters, and nothing checks them except isValid. Numeric values such as levels and
 * balance stay strings here, so any parsing happens wherever they are read.
 */
package com.obmetro.sdk.entity;

import android.text.TextUtils;

/**
 * 支付参数
 */
public class OkPayEntity {

    /** 商品id */
    public String productId;
    /** 商品名称 */
    public String productName;
    /** 商品详情 */
    public String productDesc;
    /** 用户id */
    public String uid;
    /** 角色id */
    public String roleId;
    /** 角色名称 */
    public String roleName;
    /** 角色等级 */
    public String roleLevel;
    /** VIP等级 */
    public String vipLevel;
    /** 区服id */
    public String serverId;
    /** 区服名称 */
    public String serverName;
    /** 角色余额 */
    public String balance;
    /** 虚拟货币名称 */
    public String currency;
    /** 透传参数 */
    public String extraData;
    /** 游戏的订单号 */
    public String gamecno;
    /** 支付渠道 */
    public String channel;

    /**
     * Starts with every field null; isValid returns false until productId, uid and gamecno are all
     * set.
     */
    public OkPayEntity() {
    }

    /**
     * 下单必需的字段：商品id、用户id、游戏订单号
     */
    public boolean isValid() {
        // Example: productId "p1", uid "" and gamecno "g1" give false, because TextUtils.isEmpty
        // treats an empty string like null; every other field may stay unset.
        return !TextUtils.isEmpty(productId) && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(gamecno);
    }

    public String getProductId() {
        return productId;
    }

    /**
     * The setters store values as given, with no trimming or validation; the fields can also be
     * written directly.
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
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

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getGamecno() {
        return gamecno;
    }

    public void setGamecno(String gamecno) {
        this.gamecno = gamecno;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public String toString() {
        // Prints every field, including nulls, which appear as the text null inside quotes, for
        // example productId='null'.
        return "OkPayEntity{" +
                "productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", uid='" + uid + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", vipLevel='" + vipLevel + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", balance='" + balance + '\'' +
                ", currency='" + currency + '\'' +
                ", extraData='" + extraData + '\'' +
                ", gamecno='" + gamecno + '\'' +
                ", channel='" + channel + '\'' +
                '}';
    }
}

/*
 * Holds the options passed to OkCommonSdk.init; a new instance has debug false and no gift notify
 * URL.
 */
package com.obmetro.sdk.entity;

/**
 * 初始化参数
 */
public class OkInitEntity {

    /** 是否开启调试日志 */
    public boolean debug;
    /** QQ会员礼包的发货通知地址 */
    public String giftNotifyUrl;

    public OkInitEntity() {
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getGiftNotifyUrl() {
        return giftNotifyUrl;
    }

    public void setGiftNotifyUrl(String giftNotifyUrl) {
        this.giftNotifyUrl = giftNotifyUrl;
    }
}

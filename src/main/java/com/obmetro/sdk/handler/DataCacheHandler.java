/*
 * Holds SDK runtime state in static fields shared by the whole process, written through setters
 * and read through getters from anywhere, with no locking. Feature queries derive from the stored
 * server config or game show info. They read false, or an empty string, while those are still
 * null. Login state changes only through userLoginSuccess and userLogoutSuccess, separately from
 * the token clearing done in logout.
 */
package com.obmetro.sdk.handler;

import android.content.Context;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.callback.OkPayBack;
import com.obmetro.sdk.entity.OkInitEntity;
import com.obmetro.sdk.entity.OkRoleEntity;
import com.obmetro.sdk.entity.response.ResponseSdkConfig;
import com.obmetro.sdk.model.init.SelneLixShowInfoModel;
import com.obmetro.sdk.utils.OkLoginTokenUtil;
import com.obmetro.sdk.utils.reflect.OkReflectHelper;

/**
 * 缓存SDK运行时的数据信息
 */
public class DataCacheHandler {
    public static OkInitEntity initEntity;

    public static boolean isLoggedIn;

    /**
     * Set only by setUserid; logout leaves it in place.
     */
    public static String userId;

    public static OkCallback<Void> logoutListener;

    public static OkPayBack payBack;

    public static ResponseSdkConfig sdkConfig;

    public static int loginType;

    public static OkRoleEntity roleEntity;

    public static boolean isAgeChecked;

    public static boolean qqVipOpen; // QQ超级会员是否开启

    public static boolean isLoginProcessing;

    public static SelneLixShowInfoModel.SelneLixShowInfo gameShowInfo;

    public static int getLoginType() {
        return loginType;
    }

    public static void setLoginType(int loginType) {
        DataCacheHandler.loginType = loginType;
    }

    public static void setLogoutListener(OkCallback<Void> listener) {
        logoutListener = listener;
    }

    public static void setInitEntity(OkInitEntity entity) {
        initEntity = entity;
    }

    public static void setRoleEntity(OkRoleEntity entity) {
        roleEntity = entity;
    }

    public static void setSdkConfig(ResponseSdkConfig config) {
        sdkConfig = config;
    }

    public static void setGameShowInfo(SelneLixShowInfoModel.SelneLixShowInfo info) {
        gameShowInfo = info;
    }

    public static void setLoginProcessing(boolean isProcessing) {
        isLoginProcessing = isProcessing;
    }

    public static void setAgeChecked(boolean b) {
        isAgeChecked = b;
    }

    /**
     * Clears the stored token using the application context. It then asks the SDK returned by
     * getQiyuSdk to log out when that is present. isLoggedIn and userId stay as they were.
     */
    public static void logout(Context ctx) {
        OkLoginTokenUtil.clearToken(ctx.getApplicationContext());

        if (OkReflectHelper.getQiyuSdk() != null) {
            OkReflectHelper.getQiyuSdk().logout(ctx);
        }
    }

    public static boolean isLoginProcessing() {
        return isLoginProcessing;
    }

    public static boolean isLoggedIn() {
        return isLoggedIn;
    }

    public static boolean isAgeChecked() {
        return isAgeChecked;
    }

    public static OkRoleEntity getRoleEntity() {
        return roleEntity;
    }

    public static OkInitEntity getInitEntity() {
        return initEntity;
    }

    public static ResponseSdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public static OkCallback<Void> getLogoutListener() {
        return logoutListener;
    }

    public static OkPayBack getOkPayBack() {
        return payBack;
    }

    public static String getUserId() {
        return userId;
    }

    public static boolean hasSdkConfig() {
        return sdkConfig != null;
    }

    /**
     * Each config-backed flag is on only when the matching config value is exactly 1, and all of
     * them read false before a config is stored. For example, getFloatOpen() returning 2 gives
     * false.
     */
    public static boolean isFloatOpen() {
        return sdkConfig != null && sdkConfig.getFloatOpen() == 1;
    }

    public static boolean isLoginOpen() {
        return sdkConfig != null && sdkConfig.getLoginOpen() == 1;
    }

    public static boolean isMaoerLogoOpen() {
        return sdkConfig != null && sdkConfig.getLogo() == 1;
    }

    public static boolean isOpenQQVip() {
        return qqVipOpen;
    }

    public static boolean hasRoleEntity() {
        return roleEntity != null;
    }

    public static boolean isAccountCenterOpen() {
        return sdkConfig != null && sdkConfig.getGiftOpen() == 1;
    }

    public static boolean isServiceOpen() {
        return sdkConfig != null && sdkConfig.getCenterOpen() == 1;
    }

    /**
     * Backed by the config's getAntiAddiction() value.
     */
    public static boolean isPayOpen() {
        return sdkConfig != null && sdkConfig.getAntiAddiction() == 1;
    }

    public static String getConfigValue() {
        return (sdkConfig == null) ? "" : sdkConfig.getFloatName();
    }

    /**
     * False until game show info has been set.
     */
    public static boolean isSubjectHidden() {
        return (gameShowInfo == null) ? false : (gameShowInfo.getHideSubject() == 1);
    }

    /**
     * Writes straight into the stored config, so it must run only after setSdkConfig has stored a
     * non-null value.
     */
    public static void setIsLoginOpen() {
        sdkConfig.setLoginOpen(1);
    }

    public static void setIsOpenQQVip(boolean isOpenQQVip) {
        qqVipOpen = isOpenQQVip;
    }

    public static void setOkPayBack(OkPayBack pb) {
        payBack = pb;
    }

    public static void setUserid(String id) {
        userId = id;
    }

    public static void userLoginSuccess() {
        isLoggedIn = true;
    }

    public static void userLogoutSuccess() {
        isLoggedIn = false;
    }

}

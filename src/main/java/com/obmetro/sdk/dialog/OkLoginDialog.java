/*
 * Full-screen dialog that hosts the login and registration screens and reports either the
 * logged-in user or a cancel to the caller's callback. Each screen is a layout object created on
 * first display and given this dialog, so it can switch to other screens or finish through the
 * callbacks. Layouts are re-initialised on every display. Which screen opens first depends on
 * cached login state and the platform value in the app metadata. The back key checks the layout
 * fields in a fixed priority and closes the first non-null one, dropping its reference so the next
 * press reaches the one below.
 */
package com.obmetro.sdk.dialog;

import android.app.Activity;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.response.ResponseLoginData;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.view.login.OkAccountLoginLayout;
import com.obmetro.sdk.view.login.OkAccountRegisterLayout;
import com.obmetro.sdk.view.login.OkCodeLoginLayout;
import com.obmetro.sdk.view.login.OkLoginLayout;
import com.obmetro.sdk.view.login.OkPhoneRegisterLayout;
import com.obmetro.sdk.view.login.OkTermsLayout;

public class OkLoginDialog extends OkBaseDialog {

    public OkCallback<ResponseLoginData> mCallback;
    public OkLoginLayout mR2LoginLayout;
    public OkAccountLoginLayout mR2AccountLoginLayout;
    public OkAccountRegisterLayout mR2AccountRegisterLayout;
    public OkPhoneRegisterLayout mR2PhoneRegisterLayout;
    public OkTermsLayout mR2TermsLayout;
    public OkCodeLoginLayout okCodeLoginLayout;// 验证码登录
    public Activity mAct;


    public OkLoginDialog(Activity act, OkCallback<ResponseLoginData> callback) {
        super(act, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mAct = act;
        mCallback = callback;

        init();
    }

    /**
     * Account login opens first only when DataCacheHandler reports login as open and the metadata
     * platform equals the string tested here. Otherwise the combined login/register screen opens
     * with an empty username.
     */
    private void init() {
        // 初始化界面

        if (DataCacheHandler.isLoginOpen() && MetadataHelper.getOKPlatform(mAct).equals("tencent")) {
            // 展示账户登录页面
            displayR2AccountLogin();
        } else {
            // 展示一账通登录界面
            displayR2Login("");
        }

    }


    // 一账通登录/注册
    public void displayR2Login(String populatedTag) {
        if (mR2LoginLayout == null) {
            mR2LoginLayout = new OkLoginLayout(this, mAct);
        }
        // On every display the username is prefilled from populatedTag and the password is
        // cleared, including when the layout is reused.
        mR2LoginLayout.setPopulatedUsername(populatedTag);
        mR2LoginLayout.setPopulatedPassword("");
        mR2LoginLayout.init();
    }


    // 账户登录
    public void displayR2AccountLogin() {
        if (mR2AccountLoginLayout == null) {
            mR2AccountLoginLayout = new OkAccountLoginLayout(this, mAct);
        }
        mR2AccountLoginLayout.init();
    }

    // 账户注册
    public void displayR2AccountRegister(String populatedTag) {
        if (mR2AccountRegisterLayout == null) {
            // populatedTag is used only when the layout is first created; later calls reuse the
            // existing layout and ignore a new tag.
            mR2AccountRegisterLayout = new OkAccountRegisterLayout(this, mAct, populatedTag);
        }
        mR2AccountRegisterLayout.init();
    }

    //手机注册
    public void displayR2PhoneRegister() {
        if (mR2PhoneRegisterLayout == null) {
            mR2PhoneRegisterLayout = new OkPhoneRegisterLayout(this, mAct);
        }
        mR2PhoneRegisterLayout.init();
    }

    //用户协议
    public void displayR2Terms(String popTerms) {
        if (mR2TermsLayout == null) {
            mR2TermsLayout = new OkTermsLayout(this, mAct);
        }
        // The flag is set before init and startUp on every call, so a reused terms layout picks up
        // the new value.
        mR2TermsLayout.setFlag(popTerms);
        mR2TermsLayout.init();
        mR2TermsLayout.startUp();
    }

    //验证码登录
    public void displayCodeLogin() {
        if (okCodeLoginLayout == null) {
            okCodeLoginLayout = new OkCodeLoginLayout(this, mAct);
        }
        okCodeLoginLayout.init();
    }

    // 将Error回调给游戏方
    public void callbackOnCancel() {
        // Cancel is reported as OkConstants.CANCEL_ERROR through onFail, and the dialog is
        // dismissed whether or not a callback exists.
        if (mCallback != null) {
            mCallback.onFail(OkConstants.CANCEL_ERROR);
        }
        this.dismiss();
    }

    // 将用户信息回调给游戏方
    public void callbackOnSuccess(ResponseLoginData data) {

        if (mCallback != null) {
            // The callback runs before dismiss, so the caller receives the data while the dialog
            // is still showing.
            mCallback.onSuccess(data);
        }
        this.dismiss();
    }

    /**
     * Checks the layouts in this order: terms, account register, phone register, code login,
     * account login. Only the first non-null one gets onBack, then it is set to null so the next
     * display recreates it. For example, with terms and account login both created, the first
     * press closes terms and the second closes account login. The combined login layout is not
     * checked, and when all five fields are null the press does nothing.
     */
    @Override
    public void onBackPressed() {

        OkLogger.logError(" =====================  onBackPressed =========================");

        if (mR2TermsLayout != null) {
            mR2TermsLayout.onBack();
            mR2TermsLayout = null;
        } else if (mR2AccountRegisterLayout != null) {
            mR2AccountRegisterLayout.onBack();
            mR2AccountRegisterLayout = null;
        } else if (mR2PhoneRegisterLayout != null) {
            mR2PhoneRegisterLayout.onBack();
            // 置空
            mR2PhoneRegisterLayout = null;
        } else if (okCodeLoginLayout != null) {
            // 验证码登录
            okCodeLoginLayout.onBack();
            okCodeLoginLayout = null;
        } else if (mR2AccountLoginLayout != null) {
            mR2AccountLoginLayout.onBack();
            mR2AccountLoginLayout = null;
        }

    }
}

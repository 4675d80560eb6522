/*
 * Drives one-key phone login through OneKeyLoginManager. initSYSDK stores the app id and key and
 * starts the manager. initListener keeps the activity and dialog and pre-fetches the phone info.
 * doFreeLogin opens the auth page, takes the token from its JSON result and passes a
 * MobileQueryRequest to OkGetphonePresent. The methods must be called in that order: doFreeLogin
 * uses mAct, mLoginDialog, mCtx and mAppId set by the first two, and it stops with a toast while
 * isPhoneInfoReady is false.
 */
package com.obmetro.sdk.shanyan;

import android.app.Activity;
import android.content.Context;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.obmetro.sdk.dialog.OkLoginDialog;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.present.login.OkGetphonePresent;
import com.obmetro.sdk.present.login.OkLoginPresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.OkRequestMap;
import com.obmetro.sdk.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闪验一键登录。OkLoginLayout 通过反射创建并调用（initSYSDK、initListener、doFreeLogin），
 * 类名与方法签名混淆时需保留。
 */
public class ShanYanSdk {

    // 闪验服务端：用登录token换取（加密的）手机号
    public static final String MOBILE_QUERY_URL = "https://api.253.com/open/flashsdk/mobile-query";

    /**
     * mCtx and mAppId come from initSYSDK and are used later to build the MobileQueryRequest.
     */
    public Context mCtx;
    public String mAppId;
    public String mAppKey;
    /**
     * mAct and mLoginDialog come from initListener and are needed for the toasts and for hiding
     * and showing the dialog in doFreeLogin.
     */
    public Activity mAct;
    public OkLoginDialog mLoginDialog;

    // 预取号是否成功
    public boolean isPhoneInfoReady;

    /**
     * 初始化闪验
     */
    public void initSYSDK(Context context, String appId, String appKey) {
        mCtx = context;
        mAppId = appId;
        mAppKey = appKey;
        // The init result is only logged and is not kept; readiness for login is tracked
        // separately by isPhoneInfoReady.
        OneKeyLoginManager.getInstance().init(context, appId, new OneKeyLoginManager.ResultListener() {
            @Override
            public void onResult(int code, String result) {
                OkLogger.d("闪验初始化: " + code + " " + result);
            }
        });
    }

    /**
     * 记下登录界面，并预取号
     */
    public void initListener(Activity activity, OkLoginDialog dialog) {
        mAct = activity;
        mLoginDialog = dialog;
        // The result arrives asynchronously, so until it does isPhoneInfoReady keeps its earlier
        // value, false at first.
        OneKeyLoginManager.getInstance().getPhoneInfo(new OneKeyLoginManager.ResultListener() {
            @Override
            public void onResult(int code, String result) {
                OkLogger.d("闪验预取号: " + code + " " + result);
                // Any code other than SUCCESS sets the flag to false, and calling initListener
                // again fetches again and overwrites it.
                isPhoneInfoReady = code == OneKeyLoginManager.SUCCESS;
            }
        });
    }

    /**
     * 一键登录：取得token，向闪验服务端换取本机号码，再以该号码免密登录
     */
    public void doFreeLogin(final OkLoginPresent present) {
        if (!isPhoneInfoReady) {
            ToastUtil.showRawMsg(mAct, "无法获取本机号码，请使用其他方式登录");
            return;
        }
        // 授权页打开期间隐藏登录框
        mLoginDialog.hide();
        OneKeyLoginManager.getInstance().openLoginAuth(new OneKeyLoginManager.ResultListener() {
            @Override
            public void onResult(int code, String result) {
                // show() runs before the code check, so a cancelled or failed auth also brings the
                // login dialog back.
                mLoginDialog.show();
                if (code != OneKeyLoginManager.SUCCESS) {
                    // On failure the raw result text is shown as the toast and no phone request is
                    // made.
                    ToastUtil.showRawMsg(mAct, result);
                    return;
                }
                // If the result is not valid JSON, or has no token key, the request below is still
                // sent, with an empty token.
                String token = "";
                try {
                    token = new JSONObject(result).optString("token");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The caller's login present goes along with the request, so whatever follows the
                // phone lookup is handled by OkGetphonePresent.
                new OkGetphonePresent(mCtx, present, new MobileQueryRequest(mCtx, mAppId, token)).getPhone();
            }
        });
    }

    /**
     * 闪验服务端的取号请求（以 multipart 发送，见 HttpRequestUtil）
     */
    public static class MobileQueryRequest extends RequestData {

        public String appId;
        public String token;

        public MobileQueryRequest(Context context, String appId, String token) {
            super(context);
            this.appId = appId;
            this.token = token;
        }

        @Override
        public String getRequestUrl() {
            return MOBILE_QUERY_URL;
        }

        @Override
        public OkRequestMap buildRequestParams() {
            // A new OkRequestMap is used instead of super.buildRequestParams(), so none of
            // RequestData's shared fields are sent; the body holds only appId and token.
            OkRequestMap entity = new OkRequestMap();
            entity.putParameter("appId", appId);
            entity.putParameter("token", token);
            return entity;
        }
    }
}

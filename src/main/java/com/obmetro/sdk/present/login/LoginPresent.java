/*
 * Runs a password login. login records the username, shows loading and starts a LoginViewModel
 * built from a PasswordLoginRequest, with this presenter as its callback. The model answers
 * through onModelSuccess or onModelFail, which report to an attached view under the fixed task id
 * 1. On success only the username is saved to shared preferences.
 */
package com.obmetro.sdk.present.login;

import android.content.Context;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.PasswordLoginRequest;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkBaseModel;
import com.obmetro.sdk.model.login.LoginViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.view.OkBaseView;

/**
 * 登录逻辑
 */
public class LoginPresent implements OkBasePresent {

    public Context context;

    public String username;

    public OkBaseView view;

    public OkBaseModel loginModel;

    public LoginPresent(Context context) {
        this.context = context;
    }

    /**
     * 登录
     */
    public void login(String username, String pwd) {
        // Held until success, so the name is saved only after the server accepts the login. The
        // password is not kept in this class.
        this.username = username;
        if (isViewAttached()) {
            view.showLoading();
        }
        PasswordLoginRequest request = new PasswordLoginRequest(context, username, pwd);
        loginModel = new LoginViewModel(context, this, request);
        loginModel.executeTask();
    }

    @Override
    public void attachView(OkBaseView view) {
        this.view = view;
    }

    @Override
    public void detachView(OkBaseView view) {
        this.view = null;
    }

    @Override
    public boolean isViewAttached() {
        return view != null;
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        OkLogger.d("Login Model on success");
        //保存用户名信息
        SharedPreferenceUtil.putUsername(context, username);
        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentSuccess(1, data);
        }
    }

    @Override
    public void cancelTask(int task) {
        boolean isCancel = false;
        // The task argument does not choose a model. The single loginModel is cancelled whatever
        // id is passed, and that id is echoed back with OkConstants.CANCEL_ERROR.
        if (loginModel != null) {
            isCancel = loginModel.cancelTask();
        }
        if (isViewAttached() && isCancel) {
            view.onPresentError(task, OkConstants.CANCEL_ERROR);
        }
    }

    @Override
    public void onModelFail(OkError error) {
        OkLogger.d("Login Model on fail");
        // Loading is dismissed before the error is shown. With no view attached, the failure is
        // only logged.
        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentError(1, error);
        }
    }
}

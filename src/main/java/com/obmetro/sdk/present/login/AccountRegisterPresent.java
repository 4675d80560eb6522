/*
 * Registers a new account from a username and password and, on success, records it as the current
 * user. register keeps the credentials in fields, shows loading on any attached view and runs a
 * LoginViewModel with a RegisterRequest, passing itself as the result receiver. onModelSuccess
 * reads those same fields back, so register must set them before the result arrives. It stores
 * them with the returned uid in SharedPreferences and in the account database. Results go to the
 * view under task id 1; cancellations go under the taskId given to cancelTask.
 */
package com.obmetro.sdk.present.login;

import android.content.Context;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RegisterRequest;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseLoginData;
import com.obmetro.sdk.handler.OkUserInfoDbHelper;
import com.obmetro.sdk.model.OkBaseModel;
import com.obmetro.sdk.model.login.LoginViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.reflect.OkReflectHelper;
import com.obmetro.sdk.view.OkBaseView;

public class AccountRegisterPresent implements OkBasePresent {
    public Context context;
    public OkBaseView view;
    public OkBaseModel model;

    public String username;
    public String password;

    public AccountRegisterPresent(Context context) {
        this.context = context;
    }

    public void register(String username, String password) {
        this.username = username;
        this.password = password;
        if (isViewAttached()) {
            view.showLoading();
        }

        RegisterRequest registerRequest = new RegisterRequest(context, username, password, "user", "");
        // The model is kept so cancelTask can reach the request in flight; a second register call
        // replaces it.
        model = new LoginViewModel(context, this, registerRequest);
        model.executeTask();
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
        OkLogger.d("Login Model(As an account register model) on success");

        ResponseLoginData loginData = (ResponseLoginData) data;
        String uid = loginData.getUid();

        // save the register nick name sharedPreference
        SharedPreferenceUtil.putUsername(context, username);
        SharedPreferenceUtil.putPassword(context, password);
        // A registration carries no phone, so an empty phone is stored, overwriting any phone
        // saved earlier.
        SharedPreferenceUtil.putPhone(context, "");
        SharedPreferenceUtil.putUserId(context, uid);

        // insert the account and password info into database
        OkUserInfoDbHelper.AccountInfoEntity info = new OkUserInfoDbHelper
                .AccountInfoEntity(uid, username, "", password);
        (new OkUserInfoDbHelper(context)).insertAccountInfo(info);
        // Storage is done whether or not a view is attached, and before the view is told, so the
        // view sees the new user already saved.
        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentSuccess(1, data);
        }
        // log the customer service SDK user out
        if (OkReflectHelper.getQiyuSdk() != null) {
            OkReflectHelper.getQiyuSdk().logout(context);
        }
    }

    @Override
    public void onModelFail(OkError error) {
        OkLogger.d("Login Model(As an account register model) on fail");
        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentError(1, error);
        }
    }

    @Override
    public void cancelTask(int taskId) {
        boolean cancel = false;
        if (model != null) {
            cancel = model.cancelTask();
        }

        // Only a cancel that the model reports as successful is surfaced, as an OkError with code
        // -3001 under the caller's taskId.
        if (isViewAttached() && cancel) {
            OkError err = new OkError(-3001, "USER CANCEL THE TASK");
            view.onPresentError(taskId, err);
        }
    }
}

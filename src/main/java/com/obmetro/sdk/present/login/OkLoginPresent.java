/*
 * Runs the SDK's login flows and records who is logged in. Each entry method sets currentTask,
 * shows loading on any attached view and starts a model with this presenter as its result
 * receiver. Each model is kept in its own field so cancelTask can reach it by task id.
 * onModelSuccess and onModelFail route by currentTask. A code request only reports to the view,
 * while the three logins each save the returned uid, username and phone to SharedPreferences in
 * their own way. OkGetphonePresent calls freeLogin here once it has a phone.
 */
package com.obmetro.sdk.present.login;

import android.content.Context;
import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.FreeLoginRequest;
import com.obmetro.sdk.entity.request.GuestLoginRequest;
import com.obmetro.sdk.entity.request.PasswordLoginRequest;
import com.obmetro.sdk.entity.request.RequestCodeData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseLoginData;
import com.obmetro.sdk.handler.OkUserInfoDbHelper;
import com.obmetro.sdk.model.OkBaseModel;
import com.obmetro.sdk.model.login.LoginViewModel;
import com.obmetro.sdk.model.login.VerifyCodeViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.view.OkBaseView;

/**
 * Present the login process
 */
public class OkLoginPresent implements OkBasePresent {

    public Context mCtx;
    public OkBaseView mOkBaseView;
    /**
     * One model per task means cancelling one kind of request cannot reach another kind's request.
     */
    public OkBaseModel mR2LoginModel;
    public OkBaseModel mR2GuestLoginModel;
    public OkBaseModel mR2CodeModel;
    public OkBaseModel mFreeLoginModel;

    // 1: username login, 2: guest login, 3: free login, 4: require code
    public int currentTask;
    /**
     * Set only by login; the password is not taken from the response, so it must be kept here to
     * be saved on success.
     */
    public String username;
    public String password;

    public OkLoginPresent(Context ctx) {
        mCtx = ctx;
    }

    @Override
    public void attachView(OkBaseView view) {
        mOkBaseView = view;
    }

    @Override
    public void detachView(OkBaseView view) {
        mOkBaseView = null;
    }

    @Override
    public boolean isViewAttached() {
        return mOkBaseView != null;
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        // A code request only reports its data to the view; the ResponseLoginData cast below is
        // reached for every other task.
        if (currentTask == 4) {
            OkLogger.d("Get Code Model on success");
            if (isViewAttached()) {
                mOkBaseView.dismissLoading();
                mOkBaseView.onPresentSuccess(currentTask, data);
            }
        } else {

            OkLogger.d("Login Model on success");

            ResponseLoginData loginData = (ResponseLoginData) data;
            String uid = loginData.getUid();
            // This local variable shadows the username field, so every store below uses the
            // server's username.
            String username = loginData.getUserName();
            String phone = loginData.getPhone();
            // A phone of "0" is treated as no phone: it becomes "" so the stores below save an
            // empty phone.
            if (phone != null && "0".equals(phone)) {
                phone = "";
            }
            // Password login is the only branch that also writes to the account database, pairing
            // the server's uid, username and phone with the typed password.
            if (currentTask == 1) {
                SharedPreferenceUtil.putUserId(mCtx, uid);
                SharedPreferenceUtil.putUsername(mCtx, username);
                SharedPreferenceUtil.putPassword(mCtx, password);
                if (TextUtils.isEmpty(phone)) {
                    SharedPreferenceUtil.putPhone(mCtx, "");
                } else {
                    SharedPreferenceUtil.putPhone(mCtx, phone);
                }
                OkUserInfoDbHelper.AccountInfoEntity info = new OkUserInfoDbHelper
                        .AccountInfoEntity(uid, username, phone, password);
                (new OkUserInfoDbHelper(mCtx)).insertAccountInfo(info);
            } else if (currentTask == 2) {
                SharedPreferenceUtil.putUserId(mCtx, uid);
                if (TextUtils.isEmpty(phone)) {
                    SharedPreferenceUtil.putUsername(mCtx, username);
                    SharedPreferenceUtil.putPhone(mCtx, "");
                } else {
                    SharedPreferenceUtil.putPhone(mCtx, phone);
                    SharedPreferenceUtil.putUsername(mCtx, username);
                }
                // Guest logins have no password, so an empty one replaces any password saved by an
                // earlier login.
                SharedPreferenceUtil.putPassword(mCtx, "");
            } else if (currentTask == 3) {
                // Free login stores the server's username in both the username slot and the phone
                // slot, and clears the password.
                SharedPreferenceUtil.putUserId(mCtx, uid);
                SharedPreferenceUtil.putUsername(mCtx, username);
                SharedPreferenceUtil.putPhone(mCtx, username);
                SharedPreferenceUtil.putPassword(mCtx, "");
            }


            // Persistence happens before the view is told; with no view attached the data is still
            // saved.
            if (isViewAttached()) {
                mOkBaseView.dismissLoading();
                mOkBaseView.onPresentSuccess(currentTask, data);
            }
        }
    }

    @Override
    public void onModelFail(OkError error) {
        OkLogger.d("Login Model on fail");
        if (isViewAttached()) {
            mOkBaseView.dismissLoading();
            mOkBaseView.onPresentError(currentTask, error);
        }
    }

    @Override
    public void cancelTask(int taskId) {
        boolean cancelSuccess = false;
        // Ids outside 1 to 4 leave cancelSuccess false, so nothing is reported.
        switch (taskId) {
            case 1: {
                // cancel the login request
                OkLogger.d("user cancel the username login task");
                if (mR2LoginModel != null) {
                    cancelSuccess = mR2LoginModel.cancelTask();
                }
            }
            break;
            case 2:
                OkLogger.d("user cancel the guest login task");
                if (mR2GuestLoginModel != null) {
                    cancelSuccess = mR2GuestLoginModel.cancelTask();
                }
                break;
            case 3:
                OkLogger.d("user cancel the free login task");
                if (mFreeLoginModel != null) {
                    cancelSuccess = mFreeLoginModel.cancelTask();
                }
                break;
            case 4:
                OkLogger.d("user cancel the require code task");
                if (mR2CodeModel != null) {
                    cancelSuccess = mR2CodeModel.cancelTask();
                }
                break;
        }

        // notify the View Layer the task has been canceled
        if (isViewAttached() && cancelSuccess) {
            // The cancel goes through the error path, so the view handles it like a failed request
            // with the caller's task id.
            mOkBaseView.onPresentError(taskId, OkConstants.CANCEL_ERROR);
        }
    }

    public void login(String username, String password) {
        currentTask = 1;
        this.username = username;
        this.password = password;

        if (isViewAttached()) {
            mOkBaseView.showLoading();
        }

        PasswordLoginRequest loginRequest = new PasswordLoginRequest(mCtx, username, password);
        mR2LoginModel = new LoginViewModel(mCtx, this, loginRequest);
        mR2LoginModel.executeTask();
    }

    public void guestLogin() {
        currentTask = 2;
        if (isViewAttached()) {
            mOkBaseView.showLoading();
        }

        GuestLoginRequest guestRequest = new GuestLoginRequest(mCtx);
        mR2GuestLoginModel = new LoginViewModel(mCtx, this, guestRequest);
        mR2GuestLoginModel.executeTask();
    }

    /**
     * The token is put into the FreeLoginRequest as given; OkGetphonePresent passes an empty one.
     */
    public void freeLogin(String phone, String token) {
        currentTask = 3;
        if (isViewAttached()) {
            mOkBaseView.showLoading();
        }

        FreeLoginRequest freeLoginRequest = new FreeLoginRequest(mCtx, phone, token);
        mFreeLoginModel = new LoginViewModel(mCtx, this, freeLoginRequest);
        mFreeLoginModel.executeTask();
    }

    /**
     * The argument becomes the request's target with type LOGIN; the result reaches the view under
     * task 4 without touching stored user data.
     */
    public void doRequireCode(String sessionId) {
        currentTask = 4;
        if (isViewAttached()) {
            mOkBaseView.showLoading();
        }
        RequestCodeData requestCodeData = new RequestCodeData(mCtx, sessionId, RequestCodeData.Type.LOGIN);
        mR2CodeModel = new VerifyCodeViewModel(this, requestCodeData);
        mR2CodeModel.executeTask();
    }

}

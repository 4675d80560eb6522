/*
 * Drives binding a phone to the current account in two steps: doRequireCode asks for a
 * verification code (task 31), then doBind submits the username, code and password. Each step sets
 * currentTask, shows loading on any attached view and runs its own model with this presenter as
 * the result receiver. The model is kept per task so cancelTask can reach it. Both kinds of result
 * are routed by currentTask, so the value set by the latest call decides how a result is read.
 * Only a bind success changes stored user data.
 */
package com.obmetro.sdk.present.login;

import android.content.Context;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.BindRequestData;
import com.obmetro.sdk.entity.request.RequestCodeData;
import com.obmetro.sdk.entity.response.ResponseBindData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.handler.OkUserInfoDbHelper;
import com.obmetro.sdk.model.OkBaseModel;
import com.obmetro.sdk.model.login.BindViewModel;
import com.obmetro.sdk.model.login.VerifyCodeViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.view.OkBaseView;

/**
 * Present the binding process
 */
public class OkBindPresent implements OkBasePresent {

    public Context mCtx;
    public OkBaseView mOkBaseView;
    public OkBaseModel mR2CodeModel;
    public OkBaseModel mR2BindModel;

    /**
     * Holds the id of the most recent request; results are reported under whatever value it has
     * when they arrive.
     */
    public int currentTask;
    /**
     * Kept from doBind so a bind success can save it into the account database alongside the
     * server's data.
     */
    public String mPassword;

    public OkBindPresent(Context ctx) {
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
        OkLogger.d("BIND MODEL on success");
        // The view is told first; the persistence below runs even when no view is attached.
        if (isViewAttached()) {
            mOkBaseView.dismissLoading();
            mOkBaseView.onPresentSuccess(currentTask, data);
        }

        // 32: bind task
        if (currentTask == 32) {
            ResponseBindData bindData = (ResponseBindData) data;

            // The uid comes from SharedPreferences, not from the response, so a user id must
            // already be stored by an earlier login or registration.
            String uid = SharedPreferenceUtil.getUserId(mCtx);
            String username = bindData.getUsername();
            String phone = bindData.getPhone();

            SharedPreferenceUtil.putUsername(mCtx, username);
            SharedPreferenceUtil.putPhone(mCtx, phone);

            // The row pairs the stored uid with the server's username and phone and the password
            // given to doBind.
            OkUserInfoDbHelper.AccountInfoEntity info = new OkUserInfoDbHelper
                    .AccountInfoEntity(uid, username, phone, mPassword);
            (new OkUserInfoDbHelper(mCtx)).insertAccountInfo(info);
        }
    }

    @Override
    public void onModelFail(OkError error) {
        OkLogger.d("BIND MODEL on fail");
        if (isViewAttached()) {
            mOkBaseView.dismissLoading();
            mOkBaseView.onPresentError(currentTask, error);
        }
    }

    @Override
    public void cancelTask(int taskId) {
        boolean cancelSuccess = false;
        // Ids other than 31 and 32 match no case, leave cancelSuccess false and notify nobody.
        switch (taskId) {
            case 31:
                if (mR2CodeModel != null) {
                    OkLogger.d("user cancel the require code task");
                    cancelSuccess = mR2CodeModel.cancelTask();
                }
                break;
            case 32:
                if (mR2BindModel != null) {
                    OkLogger.d("user cancel the bind task");
                    cancelSuccess = mR2BindModel.cancelTask();
                }
                break;
        }

        // notify the View Layer the task has been canceled
        if (isViewAttached() && cancelSuccess) {
            OkError err = new OkError(-3001, "USER CANCEL THE TASK");
            mOkBaseView.onPresentError(taskId, err);
        }

    }

    public void doBind(String username, String verifyCode, String password) {
        currentTask = 32;
        mPassword = password;

        if (isViewAttached()) {
            mOkBaseView.showLoading();
        }
        BindRequestData bindRequestData = new BindRequestData(mCtx);
        bindRequestData.setParams(username, verifyCode, password);
        mR2BindModel = new BindViewModel(this, bindRequestData);
        mR2BindModel.executeTask();
    }

    public void doRequireCode(String phone) {
        currentTask = 31;
        if (isViewAttached()) {
            mOkBaseView.showLoading();
        }
        RequestCodeData requestCodeData = new RequestCodeData(mCtx, phone, RequestCodeData.Type.BIND);
        mR2CodeModel = new VerifyCodeViewModel(this, requestCodeData);
        mR2CodeModel.executeTask();
    }

}

/*
 * Drives the password-reset screen. requestCode asks for a verification code, and findPwd submits
 * the phone, code and new password. Each builds a request and a model that runs it, with this
 * presenter as the model's callback. The model answers through onModelSuccess or onModelFail,
 * which read the shared taskType field to tell the view which operation finished. A successful
 * reset saves the new password to shared preferences and inserts an account record into the local
 * user-info database.
 */
package com.obmetro.sdk.present.login;

import android.content.Context;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestCodeData;
import com.obmetro.sdk.entity.request.ResetPasswordRequest;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.handler.OkUserInfoDbHelper;
import com.obmetro.sdk.model.OkBaseModel;
import com.obmetro.sdk.model.login.FindPwdViewModel;
import com.obmetro.sdk.model.login.VerifyCodeViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.view.OkBaseView;

/**
 * 找回密码的逻辑处理
 */
public class FindPwdPresent implements OkBasePresent {

    public Context context;

    /**
     * Null while detached. Every callback checks isViewAttached first, so results that arrive
     * after detachView are dropped.
     */
    public OkBaseView view;

    /**
     * Kept so cancelTask can reach the running model. Each new request replaces the previous
     * reference.
     */
    public OkBaseModel codeModel;
    public OkBaseModel pwdModel;

    //记录当前执行的任务类型
    public int taskType;
    public String phone;
    /**
     * Held from findPwd until onModelSuccess, so the new password is saved only after the server
     * accepts the reset.
     */
    public String password;

    public FindPwdPresent(Context context) {
        this.context = context;
    }

    /**
     * 获取验证码
     *
     * @param phone
     */
    public void requestCode(String phone) {
        // Task id 11 marks the code request. It must be set before executeTask because both
        // callbacks report taskType to the view.
        taskType = 11;
        if (isViewAttached()) {
            view.showLoading();
        }
        RequestCodeData requestData = new RequestCodeData(context, phone, RequestCodeData.Type.PWD);
        codeModel = new VerifyCodeViewModel(this, requestData);
        codeModel.executeTask();
    }

    /**
     * 提交修改密码的请求
     *
     * @param phone
     * @param code
     * @param pwd
     */
    public void findPwd(String phone, String code, String pwd) {
        // Task id 12 marks the reset, and only this id triggers the save step in onModelSuccess.
        taskType = 12;
        this.phone = phone;
        this.password = pwd;
        if (isViewAttached()) {
            view.showLoading();
        }
        ResetPasswordRequest request = new ResetPasswordRequest(context, phone, pwd, code);
        pwdModel = new FindPwdViewModel(this, request);
        pwdModel.executeTask();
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
        OkLogger.d("Find PWD MODEL on success");

        // A successful code request is only forwarded to the view; nothing is stored for it.
        if (taskType == 12) {
            //保存密码信息
            SharedPreferenceUtil.putPassword(context, password);
            // The uid, username and phone come from shared preferences, not from the response, so
            // they are whatever was stored there earlier.
            String uid = SharedPreferenceUtil.getUserId(context);
            String userName = SharedPreferenceUtil.getUsername(context);
            String phone = SharedPreferenceUtil.getPhone(context);
            OkUserInfoDbHelper.AccountInfoEntity accountInfoEntity =
                    new OkUserInfoDbHelper.AccountInfoEntity(uid, userName, phone, password);
            OkUserInfoDbHelper okUserInfoDbHelper = new OkUserInfoDbHelper(context);
            okUserInfoDbHelper.insertAccountInfo(accountInfoEntity);
        }
        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentSuccess(taskType, data);
        }
    }

    @Override
    public void cancelTask(int task) {
        // Stays false if no model of that type was started or if the model does not cancel, and
        // then the view hears nothing.
        boolean isCancel = false;
        switch (task) {
            case 11: {
                if (codeModel != null) {
                    OkLogger.d("user cancel the require code task");
                    isCancel = codeModel.cancelTask();
                }
                break;
            }
            case 12: {
                if (pwdModel != null) {
                    OkLogger.d("user cancel the find pwd task");
                    isCancel = pwdModel.cancelTask();
                }
                break;
            }
        }
        if (isViewAttached() && isCancel) {
            // A cancellation is reported as an error with code -3001 under the task id passed in.
            // Loading is not dismissed on this path.
            OkError okError = new OkError(-3001, "USER CANCEL THE TASK");
            view.onPresentError(task, okError);
        }
    }

    @Override
    public void onModelFail(OkError error) {
        OkLogger.d("Find PWD MODEL on fail");
        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentError(taskType, error);
        }
    }
}

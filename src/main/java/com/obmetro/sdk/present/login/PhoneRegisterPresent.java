/*
 * Handles phone registration. requestRegisterCode asks for a registration code (task 21), and
 * registerByPhone submits the phone, password and code (task 22). The shared taskType field tells
 * the callbacks which of the two operations is answering. A successful registration stores the uid
 * and username from the response, plus the phone and password kept from the request, in shared
 * preferences and in the local account database.
 */
package com.obmetro.sdk.present.login;

import android.content.Context;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RegisterRequest;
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
 * 手机注册逻辑
 */
public class PhoneRegisterPresent implements OkBasePresent {

    public Context context;

    public OkBaseView view;

    /**
     * One model reference per operation, so cancelTask can stop either one independently. A new
     * request of the same kind replaces the older reference.
     */
    public OkBaseModel codeModel;
    public OkBaseModel registerModel;

    //记录当前执行的任务类型
    public int taskType;
    public String phone;
    public String password;

    public PhoneRegisterPresent(Context context) {
        this.context = context;
    }


    public void requestRegisterCode(String phone) {
        // Task id 21 marks the code request. It is set before the task starts because the
        // callbacks report taskType to the view.
        taskType = 21;
        if (isViewAttached()) {
            view.showLoading();
        }
        RequestCodeData requestData = new RequestCodeData(context, phone, RequestCodeData.Type.REGISTER);
        codeModel = new VerifyCodeViewModel(this, requestData);
        codeModel.executeTask();
    }


    /**
     * 手机注册
     *
     * @param phone 手机号
     * @param pwd   密码
     * @param code  验证码
     */
    public void registerByPhone(String phone, String pwd, String code) {
        // Task id 22 marks registration. phone and password are kept in fields because the
        // response is not read for them when saving.
        taskType = 22;
        this.phone = phone;
        this.password = pwd;
        if (isViewAttached()) {
            view.showLoading();
        }
        // A LoginViewModel handles the reply, and onModelSuccess casts a task-22 result to
        // ResponseLoginData, so this model must deliver that type.
        RegisterRequest request = new RegisterRequest(context, phone, pwd, "phone", code);
        registerModel = new LoginViewModel(context, this, request);
        registerModel.executeTask();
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
        OkLogger.d("Phone Register MODEL on success");
        // Only registration stores data; a code-request success is just forwarded to the view.
        if (taskType == 22) {
            ResponseLoginData registerData = (ResponseLoginData) data;
            String uid = registerData.getUid();
            String userName = registerData.getUserName();
            SharedPreferenceUtil.putUserId(context, uid);
            SharedPreferenceUtil.putUsername(context, userName);
            //保存手机号信息
            SharedPreferenceUtil.putPhone(context, phone);
            //保存密码信息
            SharedPreferenceUtil.putPassword(context, password);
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
        // Stays false when the matching model was never started or did not cancel. Unknown task
        // ids fall through the switch and report nothing.
        boolean isCancel = false;
        switch (task) {
            case 21: {
                if (codeModel != null) {
                    OkLogger.d("user cancel the require code task");
                    isCancel = codeModel.cancelTask();
                }
                break;
            }
            case 22: {
                if (registerModel != null) {
                    OkLogger.d("user cancel the phone register task");
                    isCancel = registerModel.cancelTask();
                }
                break;
            }
        }
        if (isViewAttached() && isCancel) {
            // The cancellation error carries code -3001 and the cancelled task id. Loading is not
            // dismissed here.
            OkError okError = new OkError(-3001, "USER CANCEL THE TASK");
            view.onPresentError(task, okError);
        }
    }

    @Override
    public void onModelFail(OkError error) {
        OkLogger.d("FPhone Register MODEL on fail");
        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentError(taskType, error);
        }
    }
}

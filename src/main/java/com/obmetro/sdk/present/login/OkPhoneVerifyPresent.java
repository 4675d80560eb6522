/*
 * Checks whether a phone number belongs to this device and shows the result as a toast. The
 * constructor builds a SilentFailViewModel from the given request, and phoneVerify runs it with
 * this presenter as the result receiver. Failures, cancels and the view hooks do nothing, so only
 * a success produces any output.
 */
package com.obmetro.sdk.present.login;

import android.content.Context;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseTradeVerify;
import com.obmetro.sdk.model.login.SilentFailViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.view.OkBaseView;

/**
 * Present the phone verification result
 */
public class OkPhoneVerifyPresent implements OkBasePresent {

    public Context context;
    public SilentFailViewModel okPhoneVerifyModel;

    public OkPhoneVerifyPresent(Context ctx, RequestData okSilentFailRequest) {
        context = ctx;
        okPhoneVerifyModel = new SilentFailViewModel(this, okSilentFailRequest);
    }

    @Override
    public void attachView(OkBaseView view) {
    }

    @Override
    public void detachView(OkBaseView view) {
    }

    @Override
    public boolean isViewAttached() {
        return false;
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        ResponseTradeVerify response = (ResponseTradeVerify) data;
        int code = response.getCode();
        // Only code 200000 counts as success; any other code shows the raw response text instead.
        if (code == 200000) {
            int verify = response.getVerify();
            // A verify value of 1 shows a this-device result and 0 shows a not-this-device result;
            // any other value shows a check-failed result.
            if (verify == 1) {
                ToastUtil.showRawMsg(context, "校验结果：本机");
            } else if (verify == 0) {
                ToastUtil.showRawMsg(context, "校验结果：非本机");
            } else {
                ToastUtil.showRawMsg(context, "校验结果：校验失败");
            }
        } else {
            ToastUtil.showRawMsg(context, response.getRawResponse());
        }
    }

    @Override
    public void onModelFail(OkError error) {

    }

    @Override
    public void cancelTask(int taskId) {

    }

    public void phoneVerify() {
        if (okPhoneVerifyModel != null) {
            okPhoneVerifyModel.executeTask();
        }
    }

}

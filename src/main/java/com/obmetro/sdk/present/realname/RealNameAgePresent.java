/*
 * Looks up the real-name record for a uid and hands the user's age to a caller-supplied callback,
 * in a Bundle under the key "Age". queryRealname sends a RealNameStateRequest through a
 * PaymentModel. Success and failure arrive in onModelSuccess and onModelFail, which forward to the
 * callback only when it is non-null. The view lifecycle methods are empty and isViewAttached
 * always returns false, so no view is ever updated.
 */
package com.obmetro.sdk.present.realname;

import android.content.Context;
import android.os.Bundle;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.dialog.OkBaseDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RealNameStateRequest;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseRealNameInfo;
import com.obmetro.sdk.model.d.PaymentModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.view.OkBaseView;

/**
 * 校验年龄
 */
public class RealNameAgePresent implements OkBasePresent {
    public Context context;
    public OkCallback<Bundle> callback;
    public OkBaseDialog dialog;
    public String uid;

    public RealNameAgePresent(Context context, OkCallback<Bundle> callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setDialog(OkBaseDialog dialog){
        this.dialog = dialog;
    }

    public void queryRealname(String uid, String token) {
        this.uid = uid;
        RealNameStateRequest request = new RealNameStateRequest(context, uid, token);
        // The model is held only in a local variable, so cancelTask has nothing to cancel.
        PaymentModel mPaymentModel = new PaymentModel(this, request);
        mPaymentModel.executeTask();
    }

    @Override
    public void attachView(OkBaseView view) {

    }

    @Override
    public void cancelTask(int task) {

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
        // The model must deliver a ResponseRealNameInfo; any other type fails the cast before the
        // callback runs.
        ResponseRealNameInfo responseRealNameInfo = (ResponseRealNameInfo) data;
        Bundle bundle = new Bundle();
        bundle.putInt("Age", responseRealNameInfo.getAge());
        if (callback != null) {
            callback.onSuccess(bundle);
        }
    }

    @Override
    public void onModelFail(OkError error) {
        // The OkError from the model is passed through unchanged.
        if (callback != null) {
            callback.onFail(error);
        }
    }
}

/*
 * Bridges a pay-status request to the SDK. The constructor stores the activity, the order and the
 * caller's callback. onModelSuccess casts the response to StatusResponseData and hands its status,
 * together with the stored values, to OkCommonSdk.payByStatus. onModelFail passes the error to the
 * same callback. The view and task hooks do nothing.
 */
package com.obmetro.common.present.a;

import android.app.Activity;

import com.obmetro.common.OkCommonSdk;
import com.obmetro.common.entity.response.StatusResponseData;
import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.OkPayEntity;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.view.OkBaseView;

public class PayStatusPresent implements OkBasePresent {
    public OkPayEntity payEntity;
    public OkCallback<Void> callback;
    public Activity activity;

    public PayStatusPresent(Activity activity, OkPayEntity payEntity, OkCallback<Void> callback) {
        this.activity = activity;
        this.payEntity = payEntity;
        this.callback = callback;
    }

    @Override
    public void onModelSuccess(ResponseData responseData) {
        // Precondition: the model must deliver a StatusResponseData. Any other ResponseData
        // subtype throws ClassCastException here, and payByStatus is never reached.
        StatusResponseData statusResponseData = (StatusResponseData) responseData;
        OkCommonSdk.getInstance().payByStatus(activity,payEntity,callback,statusResponseData.getStatus());
    }

    @Override
    public void onModelFail(OkError error) {
        callback.onFail(error);
    }

    @Override
    public void cancelTask(int taskId) {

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
}

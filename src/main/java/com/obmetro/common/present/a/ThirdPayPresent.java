/*
 * Completes a third-party payment once the server replies. onModelSuccess casts the response to
 * ThirdResponsePayData and forwards it to OkCommonSdk.thirdPay, along with the activity, order and
 * callback captured at construction. onModelFail reports the error straight to that callback. The
 * view attachment and task cancellation hooks do nothing, so isViewAttached is always false.
 */
package com.obmetro.common.present.a;

import android.app.Activity;

import com.obmetro.common.OkCommonSdk;
import com.obmetro.common.entity.response.ThirdResponsePayData;
import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.OkPayEntity;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.view.OkBaseView;

public class ThirdPayPresent implements OkBasePresent {

    public OkPayEntity payEntity;

    public Activity activity;

    public OkCallback<Void> callback;

    public ThirdPayPresent(Activity activity, OkPayEntity entity, OkCallback<Void> callback) {
        this.activity = activity;
        this.payEntity = entity;
        this.callback = callback;
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        // Precondition: the model must pass a ThirdResponsePayData, or this cast throws before
        // thirdPay is reached.
        ThirdResponsePayData payData = (ThirdResponsePayData) data;
        OkCommonSdk.getInstance().thirdPay(activity,payEntity,callback,payData);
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

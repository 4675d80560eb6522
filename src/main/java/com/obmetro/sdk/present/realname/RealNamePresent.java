/*
 * Submits a real-name verification through a PaymentNotifyModel, sending the uid, token, id card
 * number and name. The outcome goes to an attached view under the fixed task id 0. Results that
 * arrive with no view attached are discarded.
 */
package com.obmetro.sdk.present.realname;

import android.content.Context;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RealNameRequest;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkBaseModel;
import com.obmetro.sdk.model.d.PaymentNotifyModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.view.OkBaseView;

/**
 * 认证实名制
 */
public class RealNamePresent implements OkBasePresent {
    public Context context;
    public OkBaseView view;
    public OkBaseModel model;

    public RealNamePresent(Context context) {
        this.context = context;
    }

    public void verifyRealname(String uid, String token,String cardID,String name) {
        RealNameRequest request = new RealNameRequest(context, uid, token,cardID,name);
        // Each call replaces model. Because cancelTask is empty, a started request runs until the
        // model reports back.
        model = new PaymentNotifyModel(this, request);
        model.executeTask();
    }


    @Override
    public void attachView(OkBaseView view) {
        this.view = view;
    }

    @Override
    public void cancelTask(int task) {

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
        if (isViewAttached()) {
            // Nothing is stored locally on success; the raw response goes to the view.
            view.onPresentSuccess(0, data);
        }
    }

    @Override
    public void onModelFail(OkError error) {
        if (isViewAttached()) {
            view.onPresentError(0, error);
        }
    }

}

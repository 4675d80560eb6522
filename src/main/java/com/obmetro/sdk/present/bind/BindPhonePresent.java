/*
 * Presenter that fetches bound-phone data for an encrypted uid. requestBindPhone builds a
 * GetBindPhoneRequest, passes it with this presenter to OkGetBindPhoneModel and starts it. The
 * model's callbacks are forwarded to the attached view tagged TYPE_GET_BIND_PHONE, and dropped
 * when no view is attached.
 */
package com.obmetro.sdk.present.bind;

import android.content.Context;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.GetBindPhoneRequest;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkBaseModel;
import com.obmetro.sdk.model.bind.OkGetBindPhoneModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.view.OkBaseView;

public class BindPhonePresent implements OkBasePresent {

    public static final int TYPE_GET_BIND_PHONE = 4002;

    public OkBaseView view;
    public OkBaseModel model;
    public Context context;

    public BindPhonePresent(Context context) {
        this.context = context;
    }

    public void requestBindPhone(String encrypt_uid) {
        // Each call replaces the previous model; nothing here stops or cancels an earlier task
        // still running.
        model = new OkGetBindPhoneModel(this, new GetBindPhoneRequest(context, encrypt_uid));
        model.executeTask();
    }

    @Override
    public void attachView(OkBaseView okBaseView) {
        view = okBaseView;
    }

    @Override
    public void detachView(OkBaseView okBaseView) {
        // The argument is not compared, so whichever view is attached gets cleared.
        if (view != null) {
            view = null;
        }
    }

    /**
     * No-op: the id is ignored and running tasks are not stopped.
     */
    @Override
    public void cancelTask(int i) {

    }

    @Override
    public boolean isViewAttached() {
        return view != null;
    }

    @Override
    public void onModelFail(OkError okError) {
        if (!isViewAttached()) {
            return;
        }
        view.onPresentError(TYPE_GET_BIND_PHONE, okError);
    }

    @Override
    public void onModelSuccess(ResponseData responseData) {
        if (!isViewAttached()) {
            return;
        }
        view.onPresentSuccess(TYPE_GET_BIND_PHONE, responseData);
    }
}

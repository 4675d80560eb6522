/*
 * Fetches the user-agreement URL. requestTerms shows loading and starts a TermsUrlViewModel with
 * this presenter as its callback. The result or error is passed to an attached view under the
 * fixed task id 1, after loading is dismissed. Nothing is stored locally.
 */
package com.obmetro.sdk.present.login;

import android.content.Context;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.TermsRequest;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkBaseModel;
import com.obmetro.sdk.model.login.TermsUrlViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.view.OkBaseView;

/**
 * 用户协议的逻辑处理
 */
public class TermsPresent implements OkBasePresent {

    public Context context;

    public OkBaseView view;

    /**
     * Holds only the latest request, which is the one cancelTask can stop.
     */
    public OkBaseModel termsModel;

    public TermsPresent(Context context) {
        this.context = context;
    }

    /**
     * 获取用户协议url
     */
    public void requestTerms() {
        if (isViewAttached()) {
            view.showLoading();
        }
        TermsRequest request = new TermsRequest(context);
        termsModel = new TermsUrlViewModel(this, request);
        termsModel.executeTask();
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
        OkLogger.d("Terms Model on success");
        if (isViewAttached()) {
            view.dismissLoading();
            // The response data is passed on unchanged; the view extracts the URL.
            view.onPresentSuccess(1, data);
        }
    }

    @Override
    public void onModelFail(OkError error) {
        OkLogger.d("Terms Model on fail");
        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentError(1, error);
        }
    }

    @Override
    public void cancelTask(int task) {
        // The task argument is not used to pick a model; termsModel is cancelled whatever id is
        // passed. The view is told only when cancellation succeeds, and that id is echoed back.
        boolean isCancel = false;
        if (termsModel != null) {
            isCancel = termsModel.cancelTask();
        }
        if (isViewAttached() && isCancel) {
            view.onPresentError(task, OkConstants.CANCEL_ERROR);
        }
    }
}

/*
 * Base for presenters that run one task behind a loading indicator. `execute` shows the loading
 * view, asks the subclass's `createModel` for a new model and runs it. Success or failure
 * dismisses the loading view and forwards the outcome under the fixed task id 1. Attach the view
 * before `execute`, or no loading indicator appears.
 */
package com.obmetro.sdk.present.loading;

import android.content.Context;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.view.OkBaseView;

public abstract class LoadingPresent implements OkBasePresent {

    public Context context;
    public OkBaseView view;
    public OkViewModel model;

    public LoadingPresent(Context context) {
        this.context = context;
    }

    public abstract OkViewModel createModel();

    @Override
    public void attachView(OkBaseView view) {
        this.view = view;
    }

    @Override
    public void detachView(OkBaseView view) {
        // Clears the view whatever view is passed in.
        this.view = null;
    }

    @Override
    public void cancelTask(int taskId) {
        if (model != null) {
            boolean doCancel =  model.cancelTask();
            if (doCancel && isViewAttached()) {
                // Cancel notices use the same fixed id 1 as results, so a view tells them apart
                // only by the error it receives.
                view.onPresentError(1,
                        OkConstants.CANCEL_ERROR);
            }
        }
    }

    @Override
    public boolean isViewAttached() {
        return view != null;
    }

    public void execute() {
        if (isViewAttached()) {
            view.showLoading();
        }
        // Each `execute` replaces the previous model, so `cancelTask` reaches only the latest run.
        model = createModel();
        model.executeTask();
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        OkLogger.d("OkLoadingPresent onModelSuccess");
        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentSuccess(1, data);
        }
    }

    @Override
    public void onModelFail(OkError error) {
        OkLogger.d("OkLoadingPresent onModelFail");
        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentError(1, error);
        }
    }
}

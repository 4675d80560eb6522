/*
 * Requests data built by RebateDownloadRequest, runs it through an AmountModel, and forwards the
 * model's RebateDownloadResponse or OkError to the supplied callback. The request starts inside
 * the constructor. The model calls back into onModelSuccess or onModelFail after its loading
 * dialog is dismissed. The view methods and cancelTask do nothing here.
 */
package com.obmetro.sdk.privated.present;

import android.content.Context;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.privated.model.AmountModel;
import com.obmetro.sdk.privated.rebaterequest.RebateDownloadRequest;
import com.obmetro.sdk.privated.rebateresponse.RebateDownloadResponse;
import com.obmetro.sdk.view.OkBaseView;

public class ChannelPresent implements OkBasePresent {
    public OkCallback<RebateDownloadResponse> callback;
    public Context context;

    /**
     * Creates an idle instance with null callback and context; no request is sent.
     */
    public ChannelPresent() {
    }

    public ChannelPresent(Context context, OkCallback<RebateDownloadResponse> callback) {
        this.callback = callback;
        this.context = context;
        RequestData requestData = new RebateDownloadRequest(context);
        // AmountModel casts context to Activity to show its dialog, so an Activity is required.
        new AmountModel(context, this, requestData).executeTask();
    }

    @Override
    public boolean isViewAttached() {
        return false;
    }

    @Override
    public void attachView(OkBaseView view) {

    }

    @Override
    public void detachView(OkBaseView view) {

    }

    @Override
    public void onModelSuccess(ResponseData responseData) {
        // AmountModel parses replies as RebateDownloadResponse, which is why this cast fits.
        callback.onSuccess((RebateDownloadResponse) responseData);
    }

    @Override
    public void onModelFail(OkError error) {
        callback.onFail(error);
    }

    @Override
    public void cancelTask(int taskId) {

    }
}

/*
 * Starts a request built by RebateExchangeRequest from an amount, runs it through a ChannelModel,
 * and hands the resulting RebateReceiveResponse or OkError to the caller's callback. All work
 * begins inside the constructor, so creating the object is what sends the request. The view hooks
 * and cancelTask are empty, so the callback is the only channel for results.
 */
package com.obmetro.sdk.privated.present;

import android.content.Context;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.privated.model.ChannelModel;
import com.obmetro.sdk.privated.rebaterequest.RebateExchangeRequest;
import com.obmetro.sdk.privated.rebateresponse.RebateReceiveResponse;
import com.obmetro.sdk.view.OkBaseView;

public class AmountPresent implements OkBasePresent {
    public OkCallback<RebateReceiveResponse> callback;
    public Context context;

    /**
     * Leaves callback and context null and starts no request.
     */
    public AmountPresent() {
    }

    public AmountPresent(Context context, double amount, OkCallback<RebateReceiveResponse> callback) {
        this.callback = callback;
        this.context = context;
        // ChannelModel shows its loading dialog on construction, so context must be an Activity.
        RequestData requestData = new RebateExchangeRequest(context, amount);
        new ChannelModel(context, this, requestData).executeTask();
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
        // This cast matches because ChannelModel builds a RebateReceiveResponse before reporting
        // success.
        callback.onSuccess((RebateReceiveResponse) responseData);
    }

    @Override
    public void onModelFail(OkError error) {
        callback.onFail(error);
    }

    @Override
    public void cancelTask(int taskId) {

    }
}

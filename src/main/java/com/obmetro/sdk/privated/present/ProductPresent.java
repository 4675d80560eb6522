/*
 * Builds a RebateAliAuthRequest, runs it through a ChannelModel, and relays the resulting
 * RebateReceiveResponse or OkError to the callback. Everything starts in the constructor. The
 * model reports back after dismissing its loading dialog, and this class only forwards what it
 * receives; the view hooks and cancelTask are empty.
 */
package com.obmetro.sdk.privated.present;

import android.content.Context;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.privated.model.ChannelModel;
import com.obmetro.sdk.privated.rebaterequest.RebateAliAuthRequest;
import com.obmetro.sdk.privated.rebateresponse.RebateReceiveResponse;
import com.obmetro.sdk.view.OkBaseView;

public class ProductPresent implements OkBasePresent {
    public OkCallback<RebateReceiveResponse> callback;
    public Context context;

    /**
     * Leaves both fields null and sends nothing.
     */
    public ProductPresent() {
    }

    public ProductPresent(Context context, OkCallback<RebateReceiveResponse> callback) {
        this.callback = callback;
        this.context = context;
        RequestData requestData = new RebateAliAuthRequest(context);
        // The Context passed on must be an Activity, since ChannelModel casts it to show a dialog.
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
        // Safe to cast: ChannelModel constructs a RebateReceiveResponse from each reply it parses.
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

/*
 * Sends a request built by RebateShowRequest through an OrderModel and relays the resulting
 * RebateShowResponse or OkError to the caller's callback. Construction starts the request, and
 * results come back through onModelSuccess or onModelFail once the model's loading dialog has been
 * dismissed. The view hooks and cancelTask are left empty.
 */
package com.obmetro.sdk.privated.present;

import android.content.Context;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.privated.model.OrderModel;
import com.obmetro.sdk.privated.rebaterequest.RebateShowRequest;
import com.obmetro.sdk.privated.rebateresponse.RebateShowResponse;
import com.obmetro.sdk.view.OkBaseView;

public class OrderPresent implements OkBasePresent {
    public OkCallback<RebateShowResponse> callback;
    public Context context;

    /**
     * Produces an instance with null fields that never starts a request.
     */
    public OrderPresent() {
    }

    public OrderPresent(Context context, OkCallback<RebateShowResponse> callback) {
        this.callback = callback;
        this.context = context;
        RequestData requestData = new RebateShowRequest(context);
        // OrderModel needs context to be an Activity for its loading dialog.
        new OrderModel(context, this, requestData).executeTask();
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
        // The cast is sound because OrderModel builds its responses as RebateShowResponse.
        callback.onSuccess((RebateShowResponse) responseData);
    }

    @Override
    public void onModelFail(OkError error) {
        callback.onFail(error);
    }

    @Override
    public void cancelTask(int taskId) {

    }
}

/*
 * Sends a paged request built by RebateReceiveRequest from pageSize, pageNo and accountType, runs
 * it through a ChannelModel, and forwards the RebateReceiveResponse or OkError to the callback.
 * Unlike the other presenters it keeps no context field and has no no-argument constructor, so
 * every instance has started a request. The view hooks and cancelTask are empty.
 */
package com.obmetro.sdk.privated.present;

import android.content.Context;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.privated.model.ChannelModel;
import com.obmetro.sdk.privated.rebaterequest.RebateReceiveRequest;
import com.obmetro.sdk.privated.rebateresponse.RebateReceiveResponse;
import com.obmetro.sdk.view.OkBaseView;

public class QueryPresent implements OkBasePresent {
    public OkCallback<RebateReceiveResponse> callback;

    public QueryPresent(Context context, int pageSize, int pageNo, String accountType, OkCallback<RebateReceiveResponse> callback) {
        this.callback = callback;
        RequestData requestData = new RebateReceiveRequest(context, pageSize, pageNo, accountType);
        // ChannelModel shows a loading dialog at once and requires context to be an Activity.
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
        // Matches the RebateReceiveResponse type that ChannelModel produces on success.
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

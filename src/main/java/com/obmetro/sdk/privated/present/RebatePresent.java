/*
 * Builds a RebateRuleContentRequest, executes it with a QueryModel, and forwards the resulting
 * RebateContentResponse or OkError to the caller's callback. The request starts during
 * construction. The model dismisses its loading dialog before reporting back. The view hooks and
 * cancelTask do nothing, so the callback is the only output.
 */
package com.obmetro.sdk.privated.present;

import android.content.Context;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.privated.model.QueryModel;
import com.obmetro.sdk.privated.rebaterequest.RebateRuleContentRequest;
import com.obmetro.sdk.privated.rebateresponse.RebateContentResponse;
import com.obmetro.sdk.view.OkBaseView;

public class RebatePresent implements OkBasePresent {
    public OkCallback<RebateContentResponse> callback;
    public Context context;

    /**
     * Yields an instance with null callback and context that starts no request.
     */
    public RebatePresent() {
    }

    public RebatePresent(Context context, OkCallback<RebateContentResponse> callback) {
        this.callback = callback;
        this.context = context;
        RequestData requestData = new RebateRuleContentRequest(context);
        // QueryModel casts context to Activity for its loading dialog, so an Activity must be
        // passed.
        new QueryModel(context, this, requestData).executeTask();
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
        // QueryModel parses replies as RebateContentResponse, so this cast agrees with what it
        // delivers.
        callback.onSuccess((RebateContentResponse) responseData);
    }

    @Override
    public void onModelFail(OkError error) {
        callback.onFail(error);
    }

    @Override
    public void cancelTask(int taskId) {

    }
}

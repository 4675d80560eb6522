/*
 * Runs three account tasks (query, bind and unbind) for one view, each through its own model built
 * from a request for the given uid. All three share the `requestType` field and the single pair of
 * model callbacks. Each start method sets `requestType` before `executeTask`, so results and
 * failures reach the view tagged with that id. The view is optional: with none attached, results
 * and cancel notices are dropped.
 */
package com.obmetro.sdk.present.bind;

import android.content.Context;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.HasNewMessageRequest;
import com.obmetro.sdk.entity.request.MessageDetailRequest;
import com.obmetro.sdk.entity.request.MessageListRequest;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkBaseModel;
import com.obmetro.sdk.model.vip.ResultAViewModel;
import com.obmetro.sdk.model.vip.ResultBViewModel;
import com.obmetro.sdk.model.vip.ResultCViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.view.OkBaseView;

public class BindingPresent implements OkBasePresent {

    /**
     * These ids are passed to `cancelTask` and come back to the view as the first argument of
     * `onPresentSuccess` and `onPresentError`.
     */
    public static final int TASK_QUERY = 6000;
    public static final int TASK_UNBIND = 6001;
    public static final int TASK_BIND = 6002;


    public OkBaseModel queryModel;
    public OkBaseModel unbindModel;
    public OkBaseModel bindModel;
    public OkBaseView view;
    public Context context;

    /**
     * Holds only the most recently started task. A result from an earlier task that finishes after
     * a later one has started is reported under the later id.
     */
    public int requestType;

    public BindingPresent(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(OkBaseView view) {
        this.view = view;
    }

    @Override
    public void detachView(OkBaseView view) {
        if (this.view != null) {
            this.view = null;
        }

    }

    @Override
    public void cancelTask(int taskId) {
        // The cancel notice goes out only when the matching model exists and its `cancelTask`
        // returns true. An unknown id, or a task never started, sends nothing.
        boolean doCancel = false;
        switch (taskId) {
            case TASK_QUERY:
                if (queryModel != null) {
                    doCancel = queryModel.cancelTask();
                }
                break;
            case TASK_BIND:
                if (bindModel != null) {
                    doCancel = bindModel.cancelTask();
                }
                break;
            case TASK_UNBIND:
                if (unbindModel != null) {
                    doCancel = unbindModel.cancelTask();
                }
                break;
        }
        if (isViewAttached() && doCancel) {
            view.onPresentError(taskId, OkConstants.CANCEL_ERROR);
        }
    }

    @Override
    public boolean isViewAttached() {
        return view != null;
    }

    @Override
    public void onModelFail(OkError error) {
        if (isViewAttached()) {
            view.onPresentError(requestType, error);
        }
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        if (isViewAttached()) {
            view.onPresentSuccess(requestType, data);
        }
    }

    public void queryAccount(String uid) {
        // This is set before the model runs, so a callback fired from inside `executeTask` already
        // sees the right id.
        requestType = TASK_QUERY;
        HasNewMessageRequest request = new HasNewMessageRequest(context, uid);
        // Each call replaces the previous query model, so `cancelTask(TASK_QUERY)` reaches only
        // the latest one.
        queryModel = new ResultBViewModel(this, request);
        queryModel.executeTask();
    }

    public void bindAccount(String uid, int type, int msgId) {
        requestType = TASK_BIND;
        // `type` and `msgId` are sent as decimal strings; for example, 3 and 42 become "3" and
        // "42".
        MessageDetailRequest request = new MessageDetailRequest(context, uid, String.valueOf(type),
                String.valueOf(msgId));
        bindModel = new ResultAViewModel(this, request);
        bindModel.executeTask();
    }

    public void unbindAccount(String uid) {
        requestType = TASK_UNBIND;
        MessageListRequest request = new MessageListRequest(context, uid);
        unbindModel = new ResultCViewModel(this, request);
        unbindModel.executeTask();
    }
}

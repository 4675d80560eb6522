/*
 * Checks whether the app must be force-updated and reports the answer as a boolean to the callback
 * given at construction. doIsneedUpdate builds a check request from the stored Context and runs an
 * ApkUpdateModel with this presenter as its result receiver. On success, a forceUpdate value of 1
 * queues an OkUpdateAPKDialog with DialogManager and reports true. Any other value reports false,
 * and a failure passes the OkError straight through. The view hooks are empty, so nothing is shown
 * through an OkBaseView.
 */
package com.obmetro.sdk.present.forceupdate;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.dialog.OkUpdateAPKDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.ForceUpdateCheckRequest;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseUpdateInfo;
import com.obmetro.sdk.handler.DialogManager;
import com.obmetro.sdk.model.forceupdate.ApkUpdateModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.view.OkBaseView;

public class OkIsForceUpdatePresenter implements OkBasePresent {

    public Context mCtx;
    public OkCallback<Boolean> okCallback;

    public OkIsForceUpdatePresenter(Context context, OkCallback<Boolean> callBack) {
        mCtx = context;
        okCallback = callBack;
    }

    @Override
    public void attachView(OkBaseView view) {

    }

    @Override
    public void detachView(OkBaseView view) {

    }

    @Override
    public boolean isViewAttached() {
        // No view is ever stored, so this always returns false.
        return false;
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        Log.i("force update", "onModelSuccess: ");
        ResponseUpdateInfo updateInfo = (ResponseUpdateInfo) data;
        if (updateInfo.getForceUpdate() == 1) {
            // The cast requires mCtx to be an Activity; a plain application Context would throw a
            // ClassCastException here.
            OkUpdateAPKDialog okUpdateAPKDialog = new OkUpdateAPKDialog((Activity) mCtx, data);
            DialogManager.getInstance().addDialog(okUpdateAPKDialog);
            okCallback.onSuccess(true);
        } else {
            okCallback.onSuccess(false);
        }
    }

    @Override
    public void onModelFail(OkError error) {
        okCallback.onFail(error);

    }

    @Override
    public void cancelTask(int taskId) {

    }

    public void doIsneedUpdate() {
        ForceUpdateCheckRequest checkRequest = new ForceUpdateCheckRequest(mCtx);
        ApkUpdateModel apkUpdateModel = new ApkUpdateModel(this, checkRequest);
        apkUpdateModel.executeTask();
    }
}

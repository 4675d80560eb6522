/*
 * Takes a model result as SDK configuration, stores it in `DataCacheHandler` and reports
 * completion through the supplied callback. It has no view, so the view methods do nothing and
 * `isViewAttached` is always false.
 */
package com.obmetro.sdk.present.cache;

import android.content.Context;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseSdkConfig;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.view.OkBaseView;

public class CacheSavePresent implements OkBasePresent {
    /**
     * Must be non-null, because both model callbacks call it without a check.
     */
    public OkCallback<Void> callback;
    public Context context;
    public CacheSavePresent(Context context,OkCallback<Void> callback) {
        this.callback = callback;
        this.context = context;
    }
    @Override
    public void attachView(OkBaseView view) {

    }

    @Override
    public void cancelTask(int taskId) {

    }

    @Override
    public void detachView(OkBaseView view) {

    }

    @Override
    public boolean isViewAttached() {
        return false;
    }

    @Override
    public void onModelFail(OkError error) {
        callback.onFail(error);
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        // Assumes the model delivers a `ResponseSdkConfig`; any other type fails the cast with
        // `ClassCastException`.
        ResponseSdkConfig response = (ResponseSdkConfig) data;
        // put config to cache
        DataCacheHandler.setSdkConfig(response);
        // Success carries no value (null for `Void`) and is reported only after the cache write
        // returns.
        callback.onSuccess(null);
    }
}

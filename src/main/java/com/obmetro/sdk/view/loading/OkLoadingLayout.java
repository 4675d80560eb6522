/*
 * Runs a LoadingPresent behind a modal loading dialog and hands its typed result to an OkCallback.
 * startUp stores the callback and presenter, attaches this object as the presenter's view and
 * executes it. showLoading and dismissLoading toggle the dialog, and the two result methods
 * forward to the callback when one is set.
 */
package com.obmetro.sdk.view.loading;

import android.app.Activity;
import android.content.DialogInterface;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.present.loading.LoadingPresent;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.view.OkBaseView;
import com.obmetro.sdk.widget.OkLoadingView;

/**
 * 加载层
 */
public class OkLoadingLayout<T extends ResponseData> implements OkBaseView {
    /**
     * 加载对话框
     */
    public OkLoadingView mOkLoadingView;
    /**
     * mr提供的loading
     */
    public LoadingPresent mMrLoadingPresent;
    /**
     * 回调
     */
    public OkCallback<T> mCallback;

    public OkLoadingLayout(Activity ctx) {
        // Cancelling the dialog, for example with the back key, cancels the presenter task only if
        // startUp has already stored a presenter.
        int ok_loadingDialogStyle = ResourceUtil.getStyleIdentifier(ctx, "ok_new_loadingDialogStyle");
        mOkLoadingView = new OkLoadingView(ctx, ok_loadingDialogStyle);
        mOkLoadingView.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(mMrLoadingPresent != null){
                    mMrLoadingPresent.cancelTask(1);
                }
            }
        });
    }

    @Override
    public void onPresentSuccess(int requestType, ResponseData response) {
        if (mCallback != null) {
            // The cast to T is unchecked and erased, so a response of the wrong type fails only
            // where the callback uses it as T.
            mCallback.onSuccess((T) response);
        }
    }

    @Override
    public void onPresentError(int requestType, OkError error) {
        if (mCallback != null) {
            mCallback.onFail(error);
        }
    }

    @Override
    public void showLoading() {
        if (mOkLoadingView != null) {
            mOkLoadingView.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (mOkLoadingView != null) {
            mOkLoadingView.dismiss();
        }
    }

    /**
     * The callback is stored before execute so results reported during execution reach it;
     * mrLoadingPresent must not be null.
     */
    public void startUp(LoadingPresent mrLoadingPresent, OkCallback<T> callback){
        this.mCallback = callback;
        this.mMrLoadingPresent = mrLoadingPresent;
        mMrLoadingPresent.attachView(this);
        mMrLoadingPresent.execute();
    }

}

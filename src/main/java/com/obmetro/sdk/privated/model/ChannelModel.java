/*
 * Runs one request whose reply is parsed as a RebateReceiveResponse, showing a loading dialog
 * while it is in flight. The constructor shows the dialog at once. The inherited task machinery
 * delivers the raw reply to handleResponse, which screens it in three steps: empty text, non-zero
 * code, then signature. It then calls onOpFail or onOpSuccess, and each of these first dismisses
 * the dialog and then reports to the presenter passed in at construction.
 */
package com.obmetro.sdk.privated.model;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.privated.rebateresponse.RebateReceiveResponse;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.widget.OkLoadingView;

public class ChannelModel extends OkViewModel {
    /**
     * Exists from the constructor onward; its cancel listener stops the task.
     */
    public OkLoadingView loadingView;

    public ChannelModel(Context context, OkBasePresent r2Present, RequestData requestData) {
        super(r2Present, requestData);
        if (loadingView == null) {
            int styleLoading = ResourceUtil.getStyleIdentifier(context, "ok_new_loadingDialogStyle");
            // context is cast to Activity, so passing an application or service Context fails here
            // with ClassCastException.
            loadingView = new OkLoadingView((Activity) context, styleLoading);
            loadingView.setCanceledOnTouchOutside(false);
            loadingView.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // A user cancel on the dialog is turned into a cancel of the inherited task.
                    cancelTask();
                }
            });
        }
        loadingView.show();
    }

    public void dismissLoading() {
        if (loadingView != null) {
            loadingView.dismiss();
        }
    }

    @Override
    public void handleResponse(String response) {
        OkError error;
        // Null or empty text short-circuits to NULL_ERROR; RebateReceiveResponse is never built
        // for it.
        if (TextUtils.isEmpty(response)) {
            onOpFail(OkConstants.NULL_ERROR);
            return;
        }

        ResponseData responseData = new RebateReceiveResponse(response);
        // A non-zero code is copied, together with its message, into a fresh OkError. A reply with
        // code 2 and message "x" therefore fails as code 2, message "x".
        if (responseData.getCode() != 0) {
            error = new OkError();
            error.setCode(responseData.getCode());

            error.setMsg(responseData.getMsg());
            onOpFail(error);
            return;
        }

        // Only a code-0 reply whose signature checks out succeeds; otherwise the result is
        // ILLEGAL_ERROR.
        if (responseData.validateSign()) {
            onOpSuccess(responseData);
        } else {
            onOpFail(OkConstants.ILLEGAL_ERROR);
        }
    }

    @Override
    public void onOpFail(OkError error) {
        dismissLoading();
        mR2Present.onModelFail(error);
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        dismissLoading();
        mR2Present.onModelSuccess(responseData);
    }
}

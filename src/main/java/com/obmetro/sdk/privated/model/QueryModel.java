/*
 * Performs one request, parses the reply as a RebateContentResponse, and shows a loading dialog
 * while the request runs. The constructor creates and shows the dialog. handleResponse receives
 * the raw reply from the inherited task and rejects it if it is empty, carries a non-zero code, or
 * fails signature validation; otherwise it succeeds. onOpFail and onOpSuccess both dismiss the
 * dialog first and then notify the presenter passed to the constructor, so the dialog closes
 * before the presenter learns the outcome.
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
import com.obmetro.sdk.privated.rebateresponse.RebateContentResponse;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.widget.OkLoadingView;

public class QueryModel extends OkViewModel {
    /**
     * Lives from construction. Its cancel listener stops the running task.
     */
    public OkLoadingView loadingView;

    public QueryModel(Context context, OkBasePresent r2Present, RequestData requestData) {
        super(r2Present, requestData);
        if (loadingView == null) {
            int styleLoading = ResourceUtil.getStyleIdentifier(context, "ok_new_loadingDialogStyle");
            // context must be an Activity, because of this cast; otherwise a ClassCastException is
            // thrown.
            loadingView = new OkLoadingView((Activity) context, styleLoading);
            loadingView.setCanceledOnTouchOutside(false);
            loadingView.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Dialog cancellation is forwarded to the inherited cancelTask.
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
        OkError okError;
        // A null or empty reply yields the shared NULL_ERROR and stops before parsing.
        if (TextUtils.isEmpty(response)) {
            okError = OkConstants.NULL_ERROR;
            onOpFail(okError);
            return;
        }
        ResponseData responseData = new RebateContentResponse(response);
        // A non-zero code produces a new OkError holding that code and the reply's message. Code 7
        // with message "no" is reported as exactly that.
        if (responseData.getCode() != 0) {
            okError = new OkError();
            okError.setCode(responseData.getCode());
            okError.setMsg(responseData.getMsg());
            onOpFail(okError);
            return;
        }
        // Code 0 alone is not enough: the signature must also validate, or ILLEGAL_ERROR is
        // reported.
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

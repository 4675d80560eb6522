/*
 * Issues one request, parses its reply as a RebateShowResponse, and covers the wait with a loading
 * dialog. The dialog appears in the constructor and disappears in onOpFail or onOpSuccess, which
 * handleResponse chooses between. That choice is made after checking for an empty reply, a
 * non-zero code and a bad signature, in that order. The presenter supplied at construction
 * receives the outcome only after the dialog is dismissed.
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
import com.obmetro.sdk.privated.rebateresponse.RebateShowResponse;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.widget.OkLoadingView;

public class OrderModel extends OkViewModel {
    /**
     * Shown by the constructor and dismissed when the outcome is reported. Cancelling it cancels
     * the task.
     */
    public OkLoadingView loadingView;

    public OrderModel(Context context, OkBasePresent r2Present, RequestData requestData) {
        super(r2Present, requestData);
        if (loadingView == null) {
            int styleLoading = ResourceUtil.getStyleIdentifier(context, "ok_new_loadingDialogStyle");
            // Throws ClassCastException unless context is an Activity.
            loadingView = new OkLoadingView((Activity) context, styleLoading);
            loadingView.setCanceledOnTouchOutside(false);
            loadingView.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Routes a dialog cancel to the inherited cancelTask.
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
        // An empty or null reply is reported as NULL_ERROR without being parsed.
        if (TextUtils.isEmpty(response)) {
            onOpFail(OkConstants.NULL_ERROR);
            return;
        }

        ResponseData responseData = new RebateShowResponse(response);
        // Non-zero codes are passed on unchanged. For example, code 5 with message "m" becomes an
        // OkError with code 5 and message "m".
        if (responseData.getCode() != 0) {
            error = new OkError();
            error.setCode(responseData.getCode());

            error.setMsg(responseData.getMsg());
            onOpFail(error);
            return;
        }

        // Signature validation is the last gate; a code-0 reply that fails it is reported as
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

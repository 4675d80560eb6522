/*
 * Sends one request, reads the reply as a RebateDownloadResponse, and keeps a loading dialog on
 * screen from construction until the outcome is known. The constructor builds and shows the
 * dialog. The inherited task machinery later passes the raw reply to handleResponse, which routes
 * it to onOpFail or onOpSuccess. Both of those dismiss the dialog before notifying the presenter
 * given at construction, so on either path the dialog closes before the presenter hears the
 * result.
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
import com.obmetro.sdk.privated.rebateresponse.RebateDownloadResponse;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.widget.OkLoadingView;

public class AmountModel extends OkViewModel {
    /**
     * Built and shown in the constructor. Cancelling it cancels the running task.
     */
    public OkLoadingView loadingView;

    public AmountModel(Context context, OkBasePresent r2Present, RequestData requestData) {
        super(r2Present, requestData);
        if (loadingView == null) {
            int styleLoading = ResourceUtil.getStyleIdentifier(context, "ok_new_loadingDialogStyle");
            // The cast requires context to be an Activity; any other Context throws
            // ClassCastException here.
            loadingView = new OkLoadingView((Activity) context, styleLoading);
            loadingView.setCanceledOnTouchOutside(false);
            loadingView.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the dialog forwards to the inherited cancelTask, so the request's
                    // lifetime is tied to the dialog.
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
        // A null or empty reply fails with NULL_ERROR before any parsing is attempted.
        if (TextUtils.isEmpty(response)) {
            onOpFail(OkConstants.NULL_ERROR);
            return;
        }

        ResponseData responseData = new RebateDownloadResponse(response);
        // Any non-zero code becomes an OkError carrying the reply's own code and message. For
        // example, code 1001 with message "busy" reaches the presenter as that same pair.
        if (responseData.getCode() != 0) {
            error = new OkError();
            error.setCode(responseData.getCode());

            error.setMsg(responseData.getMsg());
            onOpFail(error);
            return;
        }

        // A reply with code 0 still fails, with ILLEGAL_ERROR, unless its signature validates.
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

/*
 * Turns the raw text of an init response into a ResponseSdkConfig and reports the outcome to the
 * presenter held in mR2Present. handleResponse checks the text, then the response code, then the
 * signature, and each failed check ends in onOpFail with its own error; only a reply that passes
 * all three reaches onOpSuccess.
 */
package com.obmetro.sdk.model.init;

import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseSdkConfig;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;

public class InitViewModel extends OkViewModel {
    public InitViewModel(OkBasePresent paramOkBasePresent, RequestData paramRequestData) {
        super(paramOkBasePresent, paramRequestData);
    }

    public void handleResponse(String paramString) {
        ResponseData localResponseSdkConfig;
        int i;
        OkError localOkError;
        // Null or empty text is reported as NULL_ERROR before any parsing is tried.
        if (TextUtils.isEmpty(paramString)) {
            onOpFail(OkConstants.NULL_ERROR);
        } else {
            localResponseSdkConfig = new ResponseSdkConfig(paramString);
            i = localResponseSdkConfig.getCode();
            // A nonzero code is passed on with the response's own message, and the signature is
            // not checked in that case.
            if (i != 0) {
                localOkError = new OkError();
                localOkError.setCode(i);
                localOkError.setMsg(localResponseSdkConfig.getMsg());
                onOpFail(localOkError);
            } else if (localResponseSdkConfig.validateSign()) {
                OkLogger.d("ok init successfully");
                onOpSuccess(localResponseSdkConfig);
            } else {
                // Reached only with code 0 and a signature that fails validateSign, which is
                // reported as ILLEGAL_ERROR.
                onOpFail(OkConstants.ILLEGAL_ERROR);
            }
        }
    }

    public void onOpFail(OkError paramOkError) {
        this.mR2Present.onModelFail(paramOkError);
    }

    public void onOpSuccess(ResponseData paramResponseData) {
        this.mR2Present.onModelSuccess(paramResponseData);
    }
}

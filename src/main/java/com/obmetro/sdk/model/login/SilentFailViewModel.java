/*
 * Checks a reply parsed as ResponseTradeVerify for empty text, a nonzero code and a valid
 * signature, in that order, and reports only a passing reply to the presenter. Each failing case
 * still builds and passes an OkError to onOpFail, which drops it, so callers hear nothing when a
 * check fails.
 */
package com.obmetro.sdk.model.login;

import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseTradeVerify;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;

public class SilentFailViewModel extends OkViewModel {
    public SilentFailViewModel(OkBasePresent paramOkBasePresent, RequestData paramRequestData) {
        super(paramOkBasePresent, paramRequestData);
    }

    public void handleResponse(String paramString) {
        ResponseData localResponseData;
        int i;
        OkError localOkError;
        if (TextUtils.isEmpty(paramString)) {
            onOpFail(OkConstants.NULL_ERROR);
            return;
        }

        localResponseData = new ResponseTradeVerify(paramString);
        i = localResponseData.getCode();
        // The code and message are copied into an OkError here even though onOpFail discards it.
        if (i != 0) {
            localOkError = new OkError();
            localOkError.setCode(i);
            localOkError.setMsg(localResponseData.getMsg());
            onOpFail(localOkError);
            return;
        }

        if (localResponseData.validateSign()) {
            onOpSuccess(localResponseData);
            return;
        }

        onOpFail(OkConstants.ILLEGAL_ERROR);

    }

    // failures are not reported to the presenter
    public void onOpFail(OkError paramOkError) {
    }

    /**
     * This is the only path that reaches mR2Present.
     */
    public void onOpSuccess(ResponseData paramResponseData) {
        this.mR2Present.onModelSuccess(paramResponseData);
    }
}

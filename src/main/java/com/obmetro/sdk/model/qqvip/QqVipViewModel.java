/*
 * Checks a reply parsed as ResponseUrl before handing it to the presenter. The reply must be
 * non-empty, have code 0 and pass validateSign; the first check that fails decides which error is
 * reported.
 */
package com.obmetro.sdk.model.qqvip;

import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseUrl;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;

public class QqVipViewModel extends OkViewModel {

    public QqVipViewModel(OkBasePresent present, RequestData data) {
        super(present, data);
    }

    @Override
    public void handleResponse(String response) {
        ResponseData responseData;
        OkError okError;
        // An empty or null reply fails with OkConstants.NULL_ERROR and returns before any parsing.
        if (TextUtils.isEmpty(response)) {
            okError = OkConstants.NULL_ERROR;
            onOpFail(okError);
            return;
        }
        responseData = new ResponseUrl(response);
        int code = responseData.getCode();
        if (code != 0) {
            okError = new OkError();
            okError.setCode(code);
            okError.setMsg(responseData.getMsg());
            onOpFail(okError);
        } else if (!responseData.validateSign()) {
            okError = OkConstants.ILLEGAL_ERROR;
            onOpFail(okError);
        } else {
            OkLogger.d("request qq vip successfully");
            onOpSuccess(responseData);
        }
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        mR2Present.onModelSuccess(responseData);
    }

    @Override
    public void onOpFail(OkError okError) {
        mR2Present.onModelFail(okError);
    }
}

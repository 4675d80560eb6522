/*
 * Turns a reply parsed as ResponseHasNewMessage into a presenter result. An empty reply fails with
 * NULL_ERROR, code 0 succeeds with the parsed data, and any other code fails with an OkError built
 * from the reply's code and message.
 */
package com.obmetro.sdk.model.vip;

import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseHasNewMessage;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;

public class ResultBViewModel extends OkViewModel {

    public ResultBViewModel(OkBasePresent present, RequestData data) {
        super(present, data);
    }

    @Override
    public void handleResponse(String response) {
        ResponseData responseData;
        OkError okError;
        // TextUtils.isEmpty covers both null and "", so neither is parsed.
        if (TextUtils.isEmpty(response)) {
            okError = OkConstants.NULL_ERROR;
            onOpFail(okError);
        } else {
            responseData = new ResponseHasNewMessage(response);
            int code = responseData.getCode();
            if (code == 0)
                onOpSuccess(responseData);
            else {
                // The error keeps the server's code and message unchanged, and no signature check
                // is made at any point.
                okError = new OkError();
                okError.setCode(code);
                okError.setMsg(responseData.getMsg());
                onOpFail(okError);
            }
        }
    }

    @Override
    public void onOpFail(OkError okError) {
        mR2Present.onModelFail(okError);
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        mR2Present.onModelSuccess(responseData);
    }
}

/*
 * Parses the response into a ResponseAdultState and forwards it to mR2Present when its code is
 * zero. An empty body fails with NULL_ERROR, and any other code fails with an OkError built from
 * the response's code and message.
 */
package com.obmetro.sdk.model.d;

import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseAdultState;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;

public class PaymentNotifyModel extends OkViewModel {

    public PaymentNotifyModel(OkBasePresent present, RequestData requestData) {
        super(present, requestData);
    }

    @Override
    public void handleResponse(String result) {
        if (TextUtils.isEmpty(result)) {
            onOpFail(OkConstants.NULL_ERROR);
        } else {

            ResponseAdultState entity = new ResponseAdultState(result);
            int code = entity.getCode();
            // No signature validation is done here, so the code alone decides between onOpSuccess
            // and onOpFail.
            if (code == 0) {
                onOpSuccess(entity);
            } else {
                OkError ce = new OkError();
                ce.setCode(code);
                ce.setMsg(entity.getMsg());
                onOpFail(ce);
            }
        }
    }

    @Override
    public void onOpFail(OkError error) {
        mR2Present.onModelFail(error);
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        mR2Present.onModelSuccess(responseData);
    }
}

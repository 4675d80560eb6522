/*
 * Parses the response to a place-order request into a ResponsePayInfo and hands either the entity
 * or an OkError to mR2Present. An empty body fails with NULL_ERROR. Code zero with a valid
 * signature succeeds after a debug log line, while code zero with a bad signature fails with
 * ILLEGAL_ERROR. Any other code fails with the server's own code and message.
 */
package com.obmetro.sdk.model.c;

import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponsePayInfo;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;

public class PlaceOrderModel extends OkViewModel {


    public PlaceOrderModel(OkBasePresent present, RequestData requestData) {
        super(present, requestData);
    }

    @Override
    public void handleResponse(String result) {

        if (TextUtils.isEmpty(result)) {
            onOpFail(OkConstants.NULL_ERROR);
        } else {

            ResponsePayInfo entity = new ResponsePayInfo(result);

            int code = entity.getCode();
            // Only zero counts as success, and a nonzero code is passed on unchanged: code 5, for
            // example, reaches the presenter as an OkError with code 5 and the response's message.
            if (code == 0) {
                //check sign
                boolean checkSignStatus = entity.validateSign();
                if (checkSignStatus) {
                    OkLogger.logDebug("place order successfully");
                    //success
                    onOpSuccess(entity);
                } else {
                    //error
                    //该数据可能已被篡改
                    onOpFail(OkConstants.ILLEGAL_ERROR);
                }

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

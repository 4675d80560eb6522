/*
 * Parses the reply to a binding-status request as ResponseNoData and forwards it to the presenter:
 * success for code 0, failure otherwise.
 */
package com.obmetro.sdk.model.bind;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseNoData;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;

public class BindStatusViewModel extends OkViewModel {

    public BindStatusViewModel(OkBasePresent present, RequestData data) {
        super(present, data);
    }

    @Override
    public void handleResponse(String response) {
        ResponseData responseData = new ResponseNoData(response);
        int code = responseData.getCode();
        // The presenter is called directly here instead of through onOpSuccess/onOpFail. The
        // effect is the same, because those methods only forward to these presenter calls. A
        // non-zero code becomes an OkError with the reply's code and message.
        if (code != 0) {
            OkError okError = new OkError(code, responseData.getMsg());
            mR2Present.onModelFail(okError);
        } else {
            mR2Present.onModelSuccess(responseData);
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

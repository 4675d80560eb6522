/*
 * Parses the response into a ResponseWxCode and forwards the entity to mR2Present on success, or
 * an OkError otherwise. An empty body fails with NULL_ERROR.
 */
package com.obmetro.sdk.model.f;

import android.content.Context;
import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseWxCode;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;

public class ResponseCodeModel extends OkViewModel {
    public Context context;

    public ResponseCodeModel(Context context, OkBasePresent present, RequestData requestData) {
        super(present, requestData);
        this.context = context;
    }

    @Override
    public void handleResponse(String result) {
        if (TextUtils.isEmpty(result)) {
            onOpFail(OkConstants.NULL_ERROR);
        } else {
            // No signature is validated on this path.
            ResponseData entity = new ResponseWxCode(result);

            int code = entity.getCode();
            // This response uses 10000 as its success code rather than 0, so a code of 0 here is
            // reported as a failure carrying code 0 and the response's message.
            if (code == 10000) {
                //success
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

/*
 * Fetches update information. executeTask sends mRequestData through the inherited execute, and
 * handleResponse wraps any non-empty body in a ResponseUpdateInfo for mR2Present.
 */
package com.obmetro.sdk.model.forceupdate;

import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseUpdateInfo;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;

public class ApkUpdateModel extends OkViewModel {

    public ApkUpdateModel(OkBasePresent present, RequestData requestData) {
        super(present, requestData);
    }

    @Override
    public void executeTask() {
        execute(mRequestData);
    }

    @Override
    public void handleResponse(String result) {

        if (TextUtils.isEmpty(result)) {
            onOpFail(OkConstants.NULL_ERROR);
        } else {
            // No code or signature check is made, so any non-empty body goes to onOpSuccess
            // whatever its code.
            ResponseData entity = new ResponseUpdateInfo(result);
            onOpSuccess(entity);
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

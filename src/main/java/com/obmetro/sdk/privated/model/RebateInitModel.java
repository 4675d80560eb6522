/*
 * Parses an initialisation reply as a RebateInitResponse and records the outcome in static fields
 * of RebateConfig instead of notifying a presenter. handleResponse applies the same checks as the
 * other models: empty reply, then non-zero code, then signature. onOpSuccess sets the initialised
 * and logged-in flags and stores the user id and access token. onOpFail clears both flags. No
 * loading dialog is involved.
 */
package com.obmetro.sdk.privated.model;

import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.privated.rebateconfig.RebateConfig;
import com.obmetro.sdk.privated.rebateresponse.RebateInitResponse;
import com.obmetro.sdk.utils.OkLogger;

public class RebateInitModel extends OkViewModel {
    public RebateInitModel(OkBasePresent r2Present, RequestData requestData) {
        super(r2Present, requestData);
    }

    @Override
    public void handleResponse(String response) {
        OkError error;
        // A null or empty reply ends in onOpFail, which clears both flags.
        if (TextUtils.isEmpty(response)) {
            onOpFail(OkConstants.NULL_ERROR);
            return;
        }

        ResponseData responseData = new RebateInitResponse(response);
        // A non-zero code fails with the reply's own code and message.
        if (responseData.getCode() != 0) {
            error = new OkError();
            error.setCode(responseData.getCode());

            error.setMsg(responseData.getMsg());
            onOpFail(error);
            return;
        }

        if (responseData.validateSign()) {
            // Logged only when code is 0 and the signature validates.
            OkLogger.d("rebateInit successfully");
            onOpSuccess(responseData);
        } else {
            onOpFail(OkConstants.ILLEGAL_ERROR);
        }
    }

    @Override
    public void onOpFail(OkError error) {
        RebateConfig.isInitialized = false;
        RebateConfig.isLoggedIn = false;
        RebateConfig.orderId = error.getMsg();
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        RebateConfig.isInitialized = true;
        RebateConfig.isLoggedIn = true;
        // The cast holds for the call from handleResponse, which passes the RebateInitResponse it
        // just built.
        RebateInitResponse response = (RebateInitResponse) responseData;
        RebateConfig.userId = response.getUserId();
        RebateConfig.accessToken = response.getAccessToken();
    }
}

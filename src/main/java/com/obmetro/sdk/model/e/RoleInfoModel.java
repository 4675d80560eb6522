/*
 * Parses the response to a role-info submission and only logs the outcome: a zero code logs
 * success, and anything else logs the server's message.
 */
package com.obmetro.sdk.model.e;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponsePlain;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;

public class RoleInfoModel extends OkViewModel {

    public RoleInfoModel(OkBasePresent present, RequestData requestData) {
        super(present, requestData);
    }

    @Override
    public void handleResponse(String result) {
        ResponsePlain entity = new ResponsePlain(result);

        if (entity.getCode() == 0) {

            onOpSuccess(entity);

            OkLogger.logDebug("send role info success !!");

        } else {
            OkLogger.logError("send role info error ," + "message is [ " + entity.getMsg() + " ]");
        }
    }

    /**
     * Both callbacks have empty bodies, so the call to onOpSuccess above never reaches mR2Present
     * and the outcome stays in the log.
     */
    @Override
    public void onOpFail(OkError error) {

    }

    @Override
    public void onOpSuccess(ResponseData responseData) {

    }


}

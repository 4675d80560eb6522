/*
 * Sends an activation-login request on a background thread and, when the reply's code is 0, stores
 * a flag through ActivateLoginFlagUtil. Callers hear nothing back: cancelTask returns false and
 * both callbacks are empty, so the stored flag and a log line are the only effects.
 */
package com.obmetro.sdk.model.activate;

import android.content.Context;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseAck;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkBaseModel;
import com.obmetro.sdk.utils.ActivateLoginFlagUtil;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.HttpRequestUtil;

import java.util.concurrent.Executors;

public class ActivateLoginModel implements OkBaseModel {

    public Context mContext;
    public RequestData mRequestData;

    public ActivateLoginModel(Context context, RequestData requestData) {
        mRequestData = requestData;
        mContext = context;
    }

    @Override
    public void executeTask() {
        // Each call creates its own single-thread executor. The request and handleActivateResponse
        // both run on that thread, so mContext is used off the main thread.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String response = HttpRequestUtil.sendRequest(mRequestData);
                handleActivateResponse(response);
            }
        });
    }

    @Override
    public boolean cancelTask() {
        return false;
    }

    private void handleActivateResponse(String response) {
        ResponseAck responseAck = new ResponseAck(response);
        int code = responseAck.getCode();
        // Any non-zero code leaves the flag untouched and is dropped without a callback.
        if (code == 0) {
            OkLogger.d("Activate Login successfully");
            ActivateLoginFlagUtil.saveActivateLoginFlag(mContext);
        }
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {

    }

    @Override
    public void onOpFail(OkError okError) {

    }
}

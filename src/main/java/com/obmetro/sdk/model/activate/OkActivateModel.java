/*
 * Sends an activation request on a background thread and, when the reply's code is 0, stores an
 * activation flag and an activation time through OkActivateFlagUtil. cancelTask returns false and
 * both callbacks are empty, so callers learn of the outcome only by reading those stored values
 * later.
 */
package com.obmetro.sdk.model.activate;

import android.content.Context;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseAck;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkBaseModel;
import com.obmetro.sdk.utils.HttpRequestUtil;
import com.obmetro.sdk.utils.OkActivateFlagUtil;
import com.obmetro.sdk.utils.OkLogger;

import java.util.concurrent.Executors;

public class OkActivateModel implements OkBaseModel {

    public Context mContext;
    public RequestData mRequestData;

    public OkActivateModel(Context context, RequestData requestData) {
        mRequestData = requestData;
        mContext = context;
    }

    @Override
    public void executeTask() {
        // Each call creates its own single-thread executor. The request, the parsing and the
        // saving all run on that thread rather than the main thread.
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
        // The flag is saved before the time. A non-zero code saves neither and reports nothing.
        if (code == 0) {
            OkLogger.d("Activate successfully");
            OkActivateFlagUtil.saveActivateFlag(mContext);
            OkActivateFlagUtil.saveActivateTime(mContext);
        }
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {

    }

    @Override
    public void onOpFail(OkError okError) {

    }
}

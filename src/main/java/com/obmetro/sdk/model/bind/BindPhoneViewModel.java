/*
 * Handles the reply to a phone-binding request. OkViewModel delivers the raw string,
 * handleResponse parses it as ResponseOk, and the result is forwarded to the presenter.
 */
package com.obmetro.sdk.model.bind;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseOk;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;

public class BindPhoneViewModel extends OkViewModel {

    /**
     * 绑定手机信息验证的Model构造函数
     *
     * @param present   传入的present
     * @param data      请求数据
     */
    public BindPhoneViewModel(OkBasePresent present, RequestData data) {
        super(present, data);
    }

    @Override
    public void handleResponse(String response) {
        ResponseData rAckData = new ResponseOk(response);
        // Code 0 means success. Any other code becomes an OkError carrying the server's own code
        // and message, so a reply with code 3 reaches onModelFail with code 3.
        if (rAckData.getCode() == 0) {
            OkLogger.d("Bind phone successfully");
            onOpSuccess(rAckData);
        } else {
            OkLogger.d("Bind phone failure");
            onOpFail(new OkError(rAckData.getCode(), rAckData.getMsg()));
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

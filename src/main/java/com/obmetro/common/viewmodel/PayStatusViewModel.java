/*
 * Parses a payment status response into StatusResponseData and reports the result to the
 * presenter. An empty body gives NULL_ERROR, a nonzero code gives an error with the server's code
 * and message, and a bad signature gives ILLEGAL_ERROR. A signed zero-code response goes to
 * onOpSuccess. Unlike LoginViewModel, it shows no toast.
 */
package com.obmetro.common.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import com.obmetro.common.entity.response.StatusResponseData;
import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;

public class PayStatusViewModel extends OkViewModel {
	public Context context;
	public PayStatusViewModel(Context context, OkBasePresent present, RequestData requestData) {
		super(present, requestData);
		this.context = context; 
	}

	@Override
	public void handleResponse(String source) {
		OkError okError;
		if (TextUtils.isEmpty(source)) {
			okError = OkConstants.NULL_ERROR;
		} else {
			ResponseData responseData = new StatusResponseData(source);
			int code = responseData.getCode();
			// The code is checked before the signature, so an error response is reported with the
			// server's message whether or not its signature checks out.
			if(code != 0){
				OkError error = new OkError();
				error.setCode(code);
				error.setMsg(responseData.getMsg());
				onOpFail(error);
				return;
			}
			if (responseData.validateSign()) {
				OkLogger.d("pay status successfully");
				onOpSuccess(responseData);
				return;
			} else {
				okError = OkConstants.ILLEGAL_ERROR;
			}
		}
		onOpFail(okError);
	}

	@Override
	public void onOpSuccess(ResponseData responseData) {
		mR2Present.onModelSuccess(responseData);
	}

	@Override
	public void onOpFail(OkError error) {
		mR2Present.onModelFail(error);
	}

}

/*
 * Parses a pay order response into ThirdResponsePayData and forwards the outcome to the presenter,
 * with no UI of its own. The checks run in a fixed order: an empty body yields NULL_ERROR, a
 * nonzero code yields an error built from the server's code and message, and a failed signature
 * yields ILLEGAL_ERROR. Only then is the response passed to onOpSuccess.
 */
package com.obmetro.common.viewmodel;

import android.text.TextUtils;

import com.obmetro.common.entity.response.ThirdResponsePayData;
import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;

public class PayViewModel extends OkViewModel {

	public PayViewModel(OkBasePresent present, RequestData requestData) {
		super(present, requestData);
	}

	@Override
	public void handleResponse(String source) {
		OkError okError;
		if (TextUtils.isEmpty(source)) {
			okError = OkConstants.NULL_ERROR;
		} else {
			ResponseData responseData = new ThirdResponsePayData(source);
			int code = responseData.getCode();
			if(code != 0){
				OkError error = new OkError();
				error.setCode(code);
				error.setMsg(responseData.getMsg());
				onOpFail(error);
				return;
			}
			// Reached only with code 0; for example, code 0 with a bad signature falls through to
			// ILLEGAL_ERROR.
			if (responseData.validateSign()) {
				OkLogger.d("pay successfully");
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

/*
 * View model that passes success and failure straight to the presenter without parsing anything.
 * Because handleResponse does nothing, results reach the presenter only when onOpSuccess or
 * onOpFail is called directly.
 */
package com.obmetro.common.viewmodel;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;

public class ForwardViewModel extends OkViewModel {

	public ForwardViewModel(OkBasePresent present, RequestData requestData) {
		super(present, requestData);
	}

	@Override
	public void handleResponse(String source) {
		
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

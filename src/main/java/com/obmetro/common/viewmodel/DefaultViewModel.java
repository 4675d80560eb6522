/*
 * View model whose response, success and failure hooks are all empty, so a request run through it
 * gets no parsing and no callback to the presenter.
 */
package com.obmetro.common.viewmodel;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;

public class DefaultViewModel extends OkViewModel {

	public DefaultViewModel(OkBasePresent present, RequestData requestData) {
		super(present, requestData);
	}

	@Override
	public void handleResponse(String source) {

	}

	@Override
	public void onOpSuccess(ResponseData responseData) {

	}

	@Override
	public void onOpFail(OkError error) {

	}

}

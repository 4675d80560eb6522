/*
 * Runs the request through OkViewModel but ignores every outcome. handleResponse and both
 * callbacks are empty, so neither the reply nor an "Exception:" failure reaches the presenter.
 */
package com.obmetro.sdk.model.vip;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;

public class EmptyViewModel extends OkViewModel {

    public EmptyViewModel(OkBasePresent present, RequestData data) {
        super(present, data);
    }

    @Override
    public void handleResponse(String response) {

    }

    @Override
    public void onOpSuccess(ResponseData responseData) {

    }

    @Override
    public void onOpFail(OkError okError) {

    }
}

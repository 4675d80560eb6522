/*
 * Satisfies OkBasePresent with empty bodies. Login results and errors are ignored, no view is
 * tracked and isViewAttached returns false, so passing this presenter causes no side effects.
 */
package com.obmetro.common.present.login;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.view.OkBaseView;

public class EmptyLoginPresent implements OkBasePresent {

    @Override
    public void onModelSuccess(ResponseData responseData) {

    }

    @Override
    public void onModelFail(OkError error) {

    }

    @Override
    public void cancelTask(int taskId) {

    }

    @Override
    public void attachView(OkBaseView view) {

    }

    @Override
    public void detachView(OkBaseView view) {

    }

    @Override
    public boolean isViewAttached() {
        return false;
    }
}

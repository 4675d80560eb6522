/*
 * Implements OkBasePresent with no behaviour: every callback is ignored, cancelTask does nothing
 * and isViewAttached always returns false. It can stand wherever an OkBasePresent is expected
 * while reacting to nothing.
 */
package com.obmetro.sdk.present.stub;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.view.OkBaseView;

public class EmptyPresent implements OkBasePresent {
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

    @Override
    public void onModelSuccess(ResponseData data) {

    }

    @Override
    public void onModelFail(OkError error) {

    }

    @Override
    public void cancelTask(int taskId) {

    }
}

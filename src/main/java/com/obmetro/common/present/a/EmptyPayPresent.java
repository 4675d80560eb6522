/*
 * Implements every OkBasePresent callback as a no-op. Model results and errors handed to it are
 * dropped, no view is ever held, and isViewAttached always reports false.
 */
package com.obmetro.common.present.a;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.view.OkBaseView;

public class EmptyPayPresent implements OkBasePresent {
    public EmptyPayPresent() {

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

/*
 * Presenter contract: a view is attached or detached, and the model reports outcomes back through
 * onModelFail and onModelSuccess.
 */
package com.obmetro.sdk.present;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.view.OkBaseView;

public interface OkBasePresent {

    void attachView(OkBaseView okBaseView);

    void detachView(OkBaseView okBaseView);

    void cancelTask(int i);

    boolean isViewAttached();

    void onModelFail(OkError okError);

    void onModelSuccess(ResponseData responseData);


}

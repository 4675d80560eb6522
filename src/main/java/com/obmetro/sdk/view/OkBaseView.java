/*
 * Contract between screens and presenters: control of a loading indicator, plus success and error
 * callbacks tagged with the caller's request code.
 */
package com.obmetro.sdk.view;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;

public interface OkBaseView {
    /**
     * 显示进度条
     */
    void showLoading();

    /**
     * 取消显示进度条
     */
    void dismissLoading();

    void onPresentSuccess(int requestCode, ResponseData data);

    void onPresentError(int requestCode, OkError error);
}

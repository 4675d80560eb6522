/*
 * Contract for one network request: executeTask starts it, cancelTask may stop it, and
 * implementations report the outcome through onOpSuccess or onOpFail.
 */
package com.obmetro.sdk.model;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;

public interface OkBaseModel {

    /**
     * 执行相关的网络请求任务
     */
    void executeTask();

    /**
     * 取消执行相应的网络请求任务
     */
    boolean cancelTask();

    /**
     * 请求成功回调方法
     */
    void onOpSuccess(ResponseData responseData);

    /**
     * 请求失败回调方法
     */
    void onOpFail(OkError okError);
}

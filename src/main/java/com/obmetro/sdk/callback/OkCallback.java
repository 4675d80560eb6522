/*
 * Generic success or failure callback; a failure carries an OkError.
 */
package com.obmetro.sdk.callback;

import com.obmetro.sdk.entity.OkError;

/**
 * 登录、购买、切换账号等回调
 */
public interface OkCallback<T> {
    void onSuccess(T successString);
    void onFail(OkError okError);
}

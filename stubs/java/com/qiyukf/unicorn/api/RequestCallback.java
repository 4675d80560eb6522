// Stand-in for the vendor SDK (NetEase Qiyu customer service, com.qiyukf.unicorn), which no registry
// serves: only the members the project calls. Result callback of an asynchronous SDK call.
package com.qiyukf.unicorn.api;

public interface RequestCallback<T> {

    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}

/*
 * Looks up this platform's user for a third-party user id. PasswordLoginPresent runs with the type
 * and the id inside an OkLoadingLayout, and the caller's callback gets the ResponseUserInfo or the
 * error directly, with nothing saved locally.
 */
package com.obmetro.sdk.handler;

import android.app.Activity;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.response.ResponseUserInfo;
import com.obmetro.sdk.present.loading.PasswordLoginPresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.view.loading.OkLoadingLayout;

/**
 * 按第三方平台的用户id查询本平台的用户信息
 */
public class TpUidHandler {

    public static void queryUidByTpUid(Activity activity, String tpid, String tpType, OkCallback<ResponseUserInfo> callback) {
        OkLogger.d("TpUidHandler queryUidByTpUid() is called");
        // The loading layout shows progress while the present runs and reports to the callback
        // when the request ends.
        OkLoadingLayout<ResponseUserInfo> loadingLayout = new OkLoadingLayout<ResponseUserInfo>(activity);
        // GetUidRequest(type, username) = (tpType, tpid)
        loadingLayout.startUp(new PasswordLoginPresent(activity, tpType, tpid), callback);
    }
}

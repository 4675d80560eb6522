/*
 * Runs the automatic guest login without showing the login dialog. AutoLoginPresent does the
 * request inside an OkLoadingLayout. On success the account is written to SharedPreferences and
 * DataCacheHandler, and only after that is the caller's callback told. Failures are only logged
 * and passed on, and nothing stored is changed.
 */
package com.obmetro.sdk.handler;

import android.app.Activity;
import android.text.TextUtils;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseLoginData;
import com.obmetro.sdk.present.loading.AutoLoginPresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.view.loading.OkLoadingLayout;

/**
 * 不弹登录框的游客登录
 */
public class GuestLoginHandler {

    public static void login(final Activity activity, final OkCallback<ResponseLoginData> callback) {
        OkLogger.d("GuestLoginHandler login() is called");
        OkLoadingLayout<ResponseLoginData> loadingLayout = new OkLoadingLayout<ResponseLoginData>(activity);
        loadingLayout.startUp(new AutoLoginPresent(activity), new OkCallback<ResponseLoginData>() {
            @Override
            public void onSuccess(ResponseLoginData data) {
                // 与登录框中的游客登录保存相同的信息
                String uid = data.getUid();
                String phone = data.getPhone();
                // A phone of "0" means no bound phone; e.g. "0" becomes "" before it is saved,
                // while any other value is kept as is.
                if (phone != null && "0".equals(phone)) {
                    phone = "";
                }
                SharedPreferenceUtil.putUserId(activity, uid);
                SharedPreferenceUtil.putUsername(activity, data.getUserName());
                // TextUtils.isEmpty also catches null, so a missing phone is stored as "" and
                // never as null.
                SharedPreferenceUtil.putPhone(activity, TextUtils.isEmpty(phone) ? "" : phone);
                // A guest login has no password, so any password saved by an earlier account login
                // is cleared.
                SharedPreferenceUtil.putPassword(activity, "");
                // The cached user id is set before userLoginSuccess() runs, so the login-success
                // step already sees the new uid.
                DataCacheHandler.setUserid(uid);
                DataCacheHandler.userLoginSuccess();
                // The callback may be null; the login and the stored data still take effect
                // without it.
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(OkError error) {
                OkLogger.d("guest login failed : " + error);
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }
}

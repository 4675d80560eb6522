/*
 * Logs in silently with the stored login token. TokenLoginPresent does the request inside an
 * OkLoadingLayout. On success the uid, name and phone are saved to SharedPreferences before the
 * caller's callback runs, and on failure the error is logged and passed through.
 */
package com.obmetro.sdk.handler;

import android.app.Activity;
import android.text.TextUtils;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseLoginData;
import com.obmetro.sdk.present.loading.TokenLoginPresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.view.loading.OkLoadingLayout;

/**
 * 用本地保存的登录凭证静默登录
 */
public class TokenLoginHandler {

    public static void loginByToken(final Activity activity, final OkCallback<ResponseLoginData> callback) {
        OkLogger.d("TokenLoginHandler loginByToken() is called");
        OkLoadingLayout<ResponseLoginData> loadingLayout = new OkLoadingLayout<ResponseLoginData>(activity);
        loadingLayout.startUp(new TokenLoginPresent(activity), new OkCallback<ResponseLoginData>() {
            @Override
            public void onSuccess(ResponseLoginData data) {
                String uid = data.getUid();
                String phone = data.getPhone();
                // As in the guest login, "0" means no bound phone and becomes "".
                if (phone != null && "0".equals(phone)) {
                    phone = "";
                }
                SharedPreferenceUtil.putUserId(activity, uid);
                // An empty or null user name from the server is not saved, so the name already
                // stored stays in place.
                if (!TextUtils.isEmpty(data.getUserName())) {
                    SharedPreferenceUtil.putUsername(activity, data.getUserName());
                }
                // Unlike GuestLoginHandler, the phone is saved as is, null included, and neither
                // the saved password nor DataCacheHandler is changed.
                SharedPreferenceUtil.putPhone(activity, phone);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(OkError error) {
                OkLogger.d("token login failed : " + error);
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }
}

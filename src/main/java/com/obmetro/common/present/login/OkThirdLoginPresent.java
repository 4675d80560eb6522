/*
 * Handles the reply to a third-party login. On success it stores the returned account through
 * DataCacheHandler, shared preferences and the account database, then hands the data to the
 * caller's callback. On failure it only forwards the error. onSuccess is called whether or not
 * anything was stored.
 */
package com.obmetro.common.present.login;

import android.content.Context;
import android.text.TextUtils;

import com.obmetro.common.entity.response.ThirdResponseLoginData;
import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.handler.OkUserInfoDbHelper;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.view.OkBaseView;

public class OkThirdLoginPresent implements OkBasePresent {

    public OkCallback<ThirdResponseLoginData> loginDataOkCallback;

    public Context context;

    public OkThirdLoginPresent(Context context, OkCallback<ThirdResponseLoginData> okCallback) {
        this.loginDataOkCallback = okCallback;
        this.context = context;
    }

    @Override
    public void onModelSuccess(ResponseData responseData) {
        ThirdResponseLoginData data = (ThirdResponseLoginData) responseData;
        String username = data.getUserName();
        String userid = data.getUid();
        String phone = data.getPhone();
        // A non-empty user name decides whether the account is stored. An empty name skips all
        // storing but still reaches onSuccess below. A null name also passes this check, because
        // "".equals(null) is false.
        if (!"".equals(username)) {
            DataCacheHandler.setUserid(userid);
            SharedPreferenceUtil.putUserId(context, userid);
            SharedPreferenceUtil.putUsername(context, username);
            SharedPreferenceUtil.putPassword(context, data.getPassword());
            // A null or empty phone number is stored in preferences as an empty string.
            if (TextUtils.isEmpty(phone)){
                SharedPreferenceUtil.putPhone(context, "");
            }else{
                SharedPreferenceUtil.putPhone(context, phone);
            }

            // The user name fills both the second and the fourth constructor argument. The raw
            // phone value goes in unchanged, so here it can still be null.
            OkUserInfoDbHelper.AccountInfoEntity accountInfoEntity = new OkUserInfoDbHelper.AccountInfoEntity(userid,
                    username, phone, username);
            OkUserInfoDbHelper okUserInfoDbHelper = new OkUserInfoDbHelper(context);
            okUserInfoDbHelper.insertAccountInfo(accountInfoEntity);
        }
        loginDataOkCallback.onSuccess(data);
    }

    @Override
    public void onModelFail(OkError error) {
        loginDataOkCallback.onFail(error);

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

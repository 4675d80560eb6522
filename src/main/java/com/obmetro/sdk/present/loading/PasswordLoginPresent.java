/*
 * Username and password login: `createModel` wraps the stored credentials in a `GetUidRequest` run
 * by `UserInfoViewModel`. The public fields are read at `execute` time, so changing them before
 * `execute` changes what is sent.
 */
package com.obmetro.sdk.present.loading;

import android.content.Context;

import com.obmetro.sdk.entity.request.GetUidRequest;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.model.login.UserInfoViewModel;

public class PasswordLoginPresent extends LoadingPresent {
    public String username;
    public String password;
    public PasswordLoginPresent(Context context, String username, String password) {
        super(context);
        this.username = username;
        this.password = password;
    }

    @Override
    public OkViewModel createModel() {
        return new UserInfoViewModel(this, new GetUidRequest(context, username, password));
    }
}

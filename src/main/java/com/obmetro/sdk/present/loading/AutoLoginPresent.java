/*
 * Guest-login variant of `LoadingPresent`: each `execute` builds a `LoginViewModel` around a fresh
 * `GuestLoginRequest` for the stored context.
 */
package com.obmetro.sdk.present.loading;

import android.content.Context;

import com.obmetro.sdk.entity.request.GuestLoginRequest;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.model.login.LoginViewModel;

public class AutoLoginPresent extends LoadingPresent {
    public AutoLoginPresent(Context context) {
        super(context);
    }

    @Override
    public OkViewModel createModel() {
        return new LoginViewModel(context, this, new GuestLoginRequest(context));
    }
}

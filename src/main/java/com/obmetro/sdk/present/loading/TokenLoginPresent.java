/*
 * Token login: `createModel` reads the saved token through `OkLoginTokenUtil` on each `execute`,
 * so a token stored after construction is still used.
 */
package com.obmetro.sdk.present.loading;

import android.content.Context;

import com.obmetro.sdk.entity.request.TokenLoginRequest;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.model.login.LoginViewModel;
import com.obmetro.sdk.utils.OkLoginTokenUtil;

public class TokenLoginPresent extends LoadingPresent {
    public TokenLoginPresent(Context context) {
        super(context);
    }

    @Override
    public OkViewModel createModel() {
        return new LoginViewModel(context, this, new TokenLoginRequest(context,
                OkLoginTokenUtil.getToken(context)));
    }
}

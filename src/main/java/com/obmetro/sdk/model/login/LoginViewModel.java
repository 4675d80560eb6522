/*
 * Parses a login reply as ResponseLoginData and, on success, saves data from it on the device
 * before reporting. handleResponse rejects empty text, then a nonzero code, then a bad signature.
 * Only after all three checks pass are the user type and login token written through context and
 * onOpSuccess called. onOpFail and onOpSuccess route to mR2Present here, and subclasses may
 * override them to report elsewhere.
 */
package com.obmetro.sdk.model.login;

import android.content.Context;
import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseLoginData;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.OkLoginTokenUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;

public class LoginViewModel extends OkViewModel {
  /**
   * Needed by the writes on success; LoginLoadingViewModel passes an application context.
   */
  public Context context;

  public LoginViewModel(Context context, OkBasePresent paramOkBasePresent, RequestData paramRequestData) {
    super(paramOkBasePresent, paramRequestData);
    this.context = context;
  }

  public void handleResponse(String paramString) {
    ResponseLoginData localResponseData;
    int i;
    OkError localOkError;
    if (TextUtils.isEmpty(paramString)) {
      onOpFail(OkConstants.NULL_ERROR);
      return;
    }

    localResponseData = new ResponseLoginData(paramString);
    i = localResponseData.getCode();
    if (i != 0) {
      localOkError = new OkError();
      localOkError.setCode(i);
      localOkError.setMsg(localResponseData.getMsg());
      onOpFail(localOkError);
      return;
    }

    if (localResponseData.validateSign()) {
      OkLogger.d("login successfully");
      localResponseData.getUid();
      localResponseData.getUserName();
      String str = localResponseData.getLoginToken();
      String userType =localResponseData.getUserType();
      // The user type is stored even if it is empty; only the token write is guarded by the empty
      // check below.
      SharedPreferenceUtil.putUsertype(context,userType);
      // An empty token leaves any stored token as it was.
      if (!TextUtils.isEmpty(str)) {
        OkLoginTokenUtil.saveOrUpdateToken(context, str);
      }
      onOpSuccess(localResponseData);
      return;
    }
    onOpFail(OkConstants.ILLEGAL_ERROR);



  }

  public void onOpFail(OkError paramOkError) {
    this.mR2Present.onModelFail(paramOkError);
  }

  public void onOpSuccess(ResponseData paramResponseData) {
    this.mR2Present.onModelSuccess(paramResponseData);
  }
}

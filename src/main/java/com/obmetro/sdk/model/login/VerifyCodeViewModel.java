/*
 * Validates a reply parsed as ResponseIsNew and forwards either the reply or an OkError to the
 * presenter in mR2Present. The checks run in the order empty text, nonzero code, signature, and
 * the first that fails decides which error is sent, so a reply with code 0 and a bad signature
 * ends as ILLEGAL_ERROR.
 */
package com.obmetro.sdk.model.login;

import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseIsNew;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;

public class VerifyCodeViewModel extends OkViewModel {
  public VerifyCodeViewModel(OkBasePresent paramOkBasePresent, RequestData paramRequestData) {
    super(paramOkBasePresent, paramRequestData);
  }

  public void handleResponse(String paramString) {
    ResponseData localResponseData;
    int i;
    OkError localOkError;
    if (TextUtils.isEmpty(paramString)) {
      onOpFail(OkConstants.NULL_ERROR);
      return;
    }


    localResponseData = new ResponseIsNew(paramString);
    i = localResponseData.getCode();
    // A nonzero code is reported with the reply's own message; for example, code 2 gives an
    // OkError with code 2.
    if (i != 0) {
      localOkError = new OkError();
      localOkError.setCode(i);
      localOkError.setMsg(localResponseData.getMsg());
      onOpFail(localOkError);
      return;
    }

    if (localResponseData.validateSign()) {
      OkLogger.d("request verify code successfully");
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

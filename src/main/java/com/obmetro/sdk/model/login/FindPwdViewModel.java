/*
 * Checks a reply parsed as ResponseEmptyResult and forwards either the parsed reply or an OkError
 * to the presenter in mR2Present. Empty text, a nonzero code and a bad signature are tested in
 * that order, and the first one that applies decides the error.
 */
package com.obmetro.sdk.model.login;

import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseEmptyResult;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;

public class FindPwdViewModel extends OkViewModel {
  public FindPwdViewModel(OkBasePresent paramOkBasePresent, RequestData paramRequestData) {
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

    localResponseData = new ResponseEmptyResult(paramString);
    i = localResponseData.getCode();
    // A nonzero code skips the signature check and is reported with the response's own message.
    if (i != 0) {
      localOkError = new OkError();
      localOkError.setCode(i);
      localOkError.setMsg(localResponseData.getMsg());
      onOpFail(localOkError);
      return;
    }

    if (localResponseData.validateSign()) {
      OkLogger.d("find pwd successfully");
      onOpSuccess(localResponseData);
      return;
    }

    // Code 0 with a signature that fails validation is reported as ILLEGAL_ERROR.
    onOpFail(OkConstants.ILLEGAL_ERROR);

  }

  public void onOpFail(OkError paramOkError) {
    this.mR2Present.onModelFail(paramOkError);
  }

  public void onOpSuccess(ResponseData paramResponseData) {
    this.mR2Present.onModelSuccess(paramResponseData);
  }
}

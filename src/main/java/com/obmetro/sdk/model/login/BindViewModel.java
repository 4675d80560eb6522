/*
 * Handles the response to a bind request. The text is parsed as ResponseBindData, and a nonzero
 * code or a failed signature stops the flow with an OkError for the presenter. Only a response
 * with code 0 and a valid signature has its username and phone logged and is passed whole to
 * onModelSuccess.
 */
package com.obmetro.sdk.model.login;

import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseBindData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;

public class BindViewModel extends OkViewModel {
  public BindViewModel(OkBasePresent paramOkBasePresent, RequestData paramRequestData) {
    super(paramOkBasePresent, paramRequestData);
  }

  public void handleResponse(String paramString) {
    ResponseBindData localResponseBindData;
    int i;
    OkError localOkError;
    // Null or empty text becomes NULL_ERROR, and the early return keeps the parser from seeing it.
    if (TextUtils.isEmpty(paramString)) {
      onOpFail(OkConstants.NULL_ERROR);
      return;
    }

    localResponseBindData = new ResponseBindData(paramString);
    i = localResponseBindData.getCode();
    // The server's code and message are copied into a new OkError, so the presenter sees the same
    // code the response carried.
    if (i != 0) {
      localOkError = new OkError();
      localOkError.setCode(i);
      localOkError.setMsg(localResponseBindData.getMsg());
      onOpFail(localOkError);
      return;
    }


    if (localResponseBindData.validateSign()) {
      OkLogger.d("bind successfully");
      paramString = localResponseBindData.getUsername();
      String str = localResponseBindData.getPhone();
      OkLogger.d("username : " + paramString);
      OkLogger.d("phone : " + str);
      onOpSuccess(localResponseBindData);
      return;
    }
    // Reached only with code 0 and a signature that did not validate.
    onOpFail(OkConstants.ILLEGAL_ERROR);

  }

  public void onOpFail(OkError paramOkError) {
    this.mR2Present.onModelFail(paramOkError);
  }

  public void onOpSuccess(ResponseData paramResponseData) {
    this.mR2Present.onModelSuccess(paramResponseData);
  }
}

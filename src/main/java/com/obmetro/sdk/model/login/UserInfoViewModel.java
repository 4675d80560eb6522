/*
 * executeTask starts the inherited task with the stored RequestData, and handleResponse turns the
 * reply into a ResponseUserInfo. Empty text, a nonzero code and a failed signature each become an
 * OkError for mR2Present. Only a reply that passes all three checks is logged and forwarded as a
 * success.
 */
package com.obmetro.sdk.model.login;

import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseUserInfo;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;

public class UserInfoViewModel extends OkViewModel {
  public UserInfoViewModel(OkBasePresent paramOkBasePresent, RequestData paramRequestData) {
    super(paramOkBasePresent, paramRequestData);
  }

  public void executeTask() {
    // The request given to the constructor is passed to execute as a one-element array.
    execute(new RequestData[]{this.mRequestData});
  }

  public void handleResponse(String paramString) {
    ResponseUserInfo localResponseUserInfo;
    int i;
    OkError localOkError;
    if (TextUtils.isEmpty(paramString)) {
      onOpFail(OkConstants.NULL_ERROR);
      return;
    }

    localResponseUserInfo = new ResponseUserInfo(paramString);
    i = localResponseUserInfo.getCode();
    if (i != 0) {
      localOkError = new OkError();
      localOkError.setCode(i);
      localOkError.setMsg(localResponseUserInfo.getMsg());
      onOpFail(localOkError);
      return;
    }

    if (localResponseUserInfo.validateSign()) {
      OkLogger.d("userInfo queryed successfully");
      // The value from getRid is logged under the label uid.
      OkLogger.d("uid : " + localResponseUserInfo.getRid());
      onOpSuccess(localResponseUserInfo);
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

/*
 * Wraps any nonempty reply in a ResponseTradeInfo and reports it to mR2Present as a success,
 * without the code and signature checks the other models make. Only empty or null text is reported
 * as NULL_ERROR.
 */
package com.obmetro.sdk.model.login;

import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseTradeInfo;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;

public class RawLoginViewModel extends OkViewModel {
  public RawLoginViewModel(OkBasePresent paramOkBasePresent, RequestData paramRequestData) {
    super(paramOkBasePresent, paramRequestData);
  }

  public void handleResponse(String paramString) {
    if (TextUtils.isEmpty(paramString)) {
      onOpFail(OkConstants.NULL_ERROR);
      return;
    }

    // A reply carrying a nonzero code still reaches onModelSuccess, so the presenter has to check
    // the code itself.
    onOpSuccess(new ResponseTradeInfo(paramString));
  }

  public void onOpFail(OkError paramOkError) {
    this.mR2Present.onModelFail(paramOkError);
  }

  public void onOpSuccess(ResponseData paramResponseData) {
    this.mR2Present.onModelSuccess(paramResponseData);
  }
}

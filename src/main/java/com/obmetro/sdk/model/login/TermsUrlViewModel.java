/*
 * Handles a reply parsed as ResponseTitleUrl. Once the empty, code and signature checks pass, it
 * logs the title and URL and passes the whole reply to the presenter's onModelSuccess. If any
 * check fails, an OkError goes to onModelFail instead, and the title and URL are never read.
 */
package com.obmetro.sdk.model.login;

import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseTitleUrl;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;

public class TermsUrlViewModel extends OkViewModel {
  public TermsUrlViewModel(OkBasePresent paramOkBasePresent, RequestData paramRequestData) {
    super(paramOkBasePresent, paramRequestData);
  }

  public void handleResponse(String paramString) {
    ResponseTitleUrl localResponseTitleUrl;
    int i;
    OkError localOkError;
    if (TextUtils.isEmpty(paramString)) {
      onOpFail(OkConstants.NULL_ERROR);
      return;
    }

    localResponseTitleUrl = new ResponseTitleUrl(paramString);
    i = localResponseTitleUrl.getCode();
    // On a nonzero code, the response's own code and message go to the presenter and the signature
    // is not checked.
    if (i != 0) {
      localOkError = new OkError();
      localOkError.setCode(i);
      localOkError.setMsg(localResponseTitleUrl.getMsg());
      onOpFail(localOkError);
      return;
    }

    if (localResponseTitleUrl.validateSign()) {
      OkLogger.d("require terms url successfully");
      // paramString is reused to hold the title, since the raw text is no longer needed after
      // parsing.
      paramString = localResponseTitleUrl.getTitle();
      String str = localResponseTitleUrl.getUrl();
      OkLogger.d("title : " + paramString);
      OkLogger.d("url : " + str);
      onOpSuccess(localResponseTitleUrl);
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

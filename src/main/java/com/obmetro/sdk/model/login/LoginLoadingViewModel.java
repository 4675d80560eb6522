/*
 * Runs the login flow of LoginViewModel while showing a loading dialog, and reports the result to
 * an OkCallback instead of a presenter. executeTask shows the dialog before starting the task, and
 * both result methods dismiss it before the callback runs.
 */
package com.obmetro.sdk.model.login;

import android.app.Activity;
import android.content.DialogInterface;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseLoginData;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.widget.OkLoadingView;

public class LoginLoadingViewModel extends LoginViewModel {
  public OkCallback<ResponseLoginData> callback;
  public OkLoadingView loadingView;

  public LoginLoadingViewModel(Activity paramActivity, RequestData paramRequestData, OkCallback<ResponseLoginData> callback) {
    // The presenter is null because both result methods here are overridden and do not use
    // mR2Present. The application context is stored in context, and it must be set before the next
    // line reads it.
    super(paramActivity.getApplicationContext(), null, paramRequestData);
    this.callback = callback;
    int i = ResourceUtil.getStyleIdentifier(context, "loadingDialogStyle");
    this.loadingView = new OkLoadingView(paramActivity, i);
    this.loadingView.setCancelable(false);
    this.loadingView.setOnCancelListener(new DialogInterface.OnCancelListener() {

      // Cancelling stops the task and reports CANCEL_ERROR to the callback if one is set.
      public void onCancel(DialogInterface paramAnonymousDialogInterface) {
        cancelTask();
        if(LoginLoadingViewModel.this.callback!=null) {
          LoginLoadingViewModel.this.callback.onFail(OkConstants.CANCEL_ERROR);
        }
      }
    });
  }

  public void executeTask() {
    this.loadingView.show();
    execute(new RequestData[]{this.mRequestData});
  }

  public void onOpFail(OkError paramOkError) {
    this.loadingView.dismiss();
    if (this.callback != null) {
      this.callback.onFail(paramOkError);
    }
  }

  public void onOpSuccess(ResponseData paramResponseData) {
    this.loadingView.dismiss();
    if (this.callback != null) {
      // The cast holds because the inherited handleResponse passes only a ResponseLoginData to
      // onOpSuccess.
      this.callback.onSuccess((ResponseLoginData) paramResponseData);
    }
  }
}

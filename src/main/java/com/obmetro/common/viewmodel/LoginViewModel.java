/*
 * Parses the login response and reports the result to the presenter. An empty body becomes
 * NULL_ERROR, a nonzero code becomes an error carrying the server's code and message, and a failed
 * signature check becomes ILLEGAL_ERROR. A signed success saves any login token before forwarding.
 * Every failure path ends in onOpFail.
 */
package com.obmetro.common.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.obmetro.common.entity.response.ThirdResponseLoginData;
import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseLoginData;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.OkLoginTokenUtil;

public class LoginViewModel extends OkViewModel {
	
	public Context context;

	public LoginViewModel(Context context, OkBasePresent present, RequestData requestData) {
		super(present, requestData);
		this.context = context;
	}

	@Override
	public void handleResponse(String source) {
		OkError okError;
		if (TextUtils.isEmpty(source)) {
			okError = OkConstants.NULL_ERROR;
		} else {
			ResponseLoginData responseData = new ThirdResponseLoginData(source);
			int code = responseData.getCode();
			// A nonzero code is rejected before the signature is checked; for example, code 1
			// returns here with the server's message.
			if (code != 0) {
				OkError error = new OkError();
				error.setCode(code);
				error.setMsg(responseData.getMsg());
				onOpFail(error);
				return;
			}
			if (responseData.validateSign()) {
				OkLogger.d("login successfully");
				String uid = responseData.getUid();
				String username = responseData.getUserName();
				String loginToken = responseData.getLoginToken();
				String usertype = responseData.getUserType();
				OkLogger.d("uid : " + uid);
				OkLogger.d("username : " + username);
				OkLogger.d("usertype : " + usertype);
				// The stored token is left untouched when the response carries none.
				if(!TextUtils.isEmpty(loginToken)){
					OkLoginTokenUtil.saveOrUpdateToken(context,loginToken);
				}
				onOpSuccess(responseData);
				return;
			} else {
				okError = OkConstants.ILLEGAL_ERROR;
			}
		}
		onOpFail(okError);
	}

	@Override
	public void onOpSuccess(ResponseData responseData) {
		mR2Present.onModelSuccess(responseData);
	}

	@Override
	public void onOpFail(OkError error) {
		// Shows a short toast on every failure path, including NULL_ERROR and ILLEGAL_ERROR,
		// before the presenter is notified.
		Toast.makeText(context, error.getMsg(), Toast.LENGTH_SHORT).show();
		mR2Present.onModelFail(error);
	}

}

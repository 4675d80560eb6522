package com.obmetro.common.activate;

import android.content.Context;

import com.obmetro.common.constant.ApiUrls;
import com.obmetro.common.entity.request.ActivateRequest;
import com.obmetro.sdk.model.activate.OkActivateModel;
import com.obmetro.sdk.utils.OkActivateFlagUtil;
import com.obmetro.sdk.utils.OkLogger;

public class ActivateFlagHelper {

	/**
	 * Activation runs only when the stored flag differs from ApiUrls.ACTIVATE_FLAG, so repeated
	 * calls send at most one request per unset flag.
	 */
	public static void activate2(Context context){
		OkLogger.d("ActivateFlagHelper activate() is called");
		if(isActivated(context)){
			OkLogger.d("The device was already activated");
		} else {
			OkLogger.d("The device is not activated");
			ActivateRequest activateRequest = new ActivateRequest(context);
			OkActivateModel okActivateModel = new OkActivateModel(context, activateRequest);
			okActivateModel.executeTask();
		}
	}
	
	/**
	 * A missing or null stored flag compares unequal, so the device counts as not activated.
	 */
	public static boolean isActivated(Context context){
		return ApiUrls.ACTIVATE_FLAG.equals(OkActivateFlagUtil.getFlag(context));
	}
}

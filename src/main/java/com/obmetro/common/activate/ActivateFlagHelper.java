package com.obmetro.common.activate;

import android.content.Context;

import com.obmetro.common.entity.request.ActivateRequest;
import com.obmetro.sdk.model.activate.OkActivateModel;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkActivateFlagUtil;
import com.obmetro.sdk.utils.OkLogger;

public class ActivateFlagHelper {

	/**
	 * Activation runs only while the stored flag differs from the OK_ADID it was saved from, so a
	 * device reports once per ad id.
	 */
	public static void activate(Context context){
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
		String flag = OkActivateFlagUtil.getFlag(context);
		return flag != null && flag.equals(MetadataHelper.getOkAdId(context));
	}
}

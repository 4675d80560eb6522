/*
 * Skips activation when a flag stored on the device already equals the okAdId read from app
 * metadata, and otherwise builds an ActivateRequest and runs it through ActivateLoginModel.
 */
package com.obmetro.sdk.handler;

import android.content.Context;

import com.obmetro.sdk.entity.request.ActivateRequest;
import com.obmetro.sdk.model.activate.ActivateLoginModel;
import com.obmetro.sdk.utils.ActivateLoginFlagUtil;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkLogger;

public class ActivateLoginFlagHandler {
    public static void activate(final Context ctx) {
        OkLogger.d("ActivateLoginFlagHelper activate() is called");
        if (checkLocalFlag(ctx)) {
            OkLogger.d("The device was already activated");
        } else {
            OkLogger.d("The device is not activated");
            ActivateLoginModel alModel = new ActivateLoginModel(ctx,
                    new ActivateRequest(ctx));
            alModel.executeTask();
        }
    }

    public static boolean checkLocalFlag(final Context ctx) {
        String localFlag = ActivateLoginFlagUtil.getActivateLoginFlag(ctx);
        String okAdId = MetadataHelper.getOkAdId(ctx);

        // A null, empty or blank okAdId always yields false, so activate() sends the request on
        // every call. For example, okAdId "x1" with a stored flag of "x1" returns true.
        if (okAdId != null && !"".equals(okAdId.trim().toString())) {
            return okAdId.equals(localFlag);
        }
        return false;
    }
}

package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.utils.DeviceInfo;

/**
 * Guest login sends the device id from getDeviceId as the open-login identifier.
 */
public class GuestLoginRequest extends RequestOpenLoginData  {
    public GuestLoginRequest(Context context) {
        super(context,DeviceInfo.getDeviceId(context), OPENTYPE.GUEST);
    }
}

/*
 * Asks the update endpoint whether a forced update applies; it adds no parameters of its own, so
 * only the base RequestData fields are sent.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

public class ForceUpdateCheckRequest extends RequestData {

    public ForceUpdateCheckRequest(Context context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        return "https://sdk-api.example/update/?ct=sdkDownload&ac=isForceUpdate";
    }
}

/*
 * Posts the user/init call with only the base RequestData parameters and adds none of its own.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

public class InitRequest extends RequestData {

    public InitRequest(Context context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        return "https://sdk-api.example/sdk/?ct=user&ac=init";
    }
}

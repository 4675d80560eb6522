/*
 * Adds nothing beyond the common fields of RequestData; only the URL differs, and the request is
 * signed like every other.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

/**
 * Reports the first login after install (activate-login); sends only the shared fields.
 */
public class ActivateRequest extends RequestData {

    public ActivateRequest(Context context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        return "https://sdk-api.example/sdk/?ct=user&ac=activateLogin";
    }
}

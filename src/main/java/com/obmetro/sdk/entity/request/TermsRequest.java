/*
 * Points at the user protocol action and keeps RequestData's buildRequestParams unchanged, so the
 * request carries nothing of its own.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

/**
 * Asks for the title and address of the user agreement; sends only the shared fields.
 */
public class TermsRequest extends RequestData {

    public TermsRequest(Context context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        return "https://sdk-api.example/sdk/?ct=user&ac=protocol";
    }
}

/*
 * Builds the activation request. It sends only the base parameters built by the superclass,
 * addressed to the system controller's activate action on the common URL.
 */
package okxx.activate;

import android.content.Context;

import okxx.http.BaseRequest;
import okxx.http.RequestParams;

public class ActivateRequest extends BaseRequest {

    public ActivateRequest(Context context) {
        super(context);
    }


    @Override
    public RequestParams buildParams() {

        final RequestParams params = super.buildParams();

        return params;
    }


    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=system&ac=activate");
    }
}

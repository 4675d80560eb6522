/*
 * Builds the activation-login request. It sends only the base parameters from the superclass,
 * addressed to the system controller's activateLogin action on the common URL.
 */
package okxx.activate;

import android.app.Activity;

import okxx.http.BaseRequest;
import okxx.http.RequestParams;

public class ActivateLoginRequest extends BaseRequest {

    public ActivateLoginRequest(Activity activity) {
        super(activity);
    }


    @Override
    public RequestParams buildParams() {

        final RequestParams params = super.buildParams();

        return params;
    }


    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=system&ac=activateLogin");
    }
}

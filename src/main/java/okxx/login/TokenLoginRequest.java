/*
 * Logs in with a saved username and token by adding both to the base request parameters and
 * sending them to the tokenLogin action on the common URL.
 */
package okxx.login;

import android.app.Activity;

import okxx.http.BaseRequest;
import okxx.http.RequestParams;

public class TokenLoginRequest extends BaseRequest {

    public final String token;
    public final String username;

    public TokenLoginRequest(Activity activity, String username, String token) {
        super(activity);
        this.token = token;
        this.username = username;
    }

    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();
        // The parameters are added through putIfNotEmpty on top of whatever the base request
        // already built.
        params.putIfNotEmpty("username",username);
        params.putIfNotEmpty("token",token);
        return params;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=user&ac=tokenLogin");
    }
}

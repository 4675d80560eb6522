/*
 * Builds the account-password login request: the base request's parameters plus the trimmed
 * username and password, sent to the common URL with the user login action appended.
 */
package okxx.login.account;

import android.app.Activity;

import okxx.http.BaseRequest;
import okxx.http.RequestParams;

public class AccountLoginRequest extends BaseRequest {
    public final String username;
    public final String password;

    public AccountLoginRequest(Activity activity, String username, String password) {
        super(activity);
        this.username = username;
        this.password = password;
    }

    @Override
    public RequestParams buildParams() {
        RequestParams super_params = super.buildParams();
        // Both values are trimmed before they are added, so neither may be null.
        super_params.putIfNotEmpty("username", username.trim());
        super_params.putIfNotEmpty("password", password.trim());
        return super_params;
    }

    @Override
    public String getUrl() {
        // The action query string is appended unchanged to whatever getCommonUrl returns.
        return getCommonUrl().concat("ct=user&ac=login");
    }
}

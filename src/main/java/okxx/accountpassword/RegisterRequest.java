/*
 * Registration request that sends the trimmed username and password to the common endpoint with
 * the user/register action.
 */
package okxx.accountpassword;

import android.app.Activity;

import okxx.http.BaseRequest;
import okxx.http.RequestParams;

/**
 * 注册
 * */
public class RegisterRequest extends BaseRequest {

    public final String username;
    public final String password;

    public RegisterRequest(Activity activity,
                           String username, String password) {
        super(activity);
        this.username = username;
        this.password = password;
    }

    @Override
    public RequestParams buildParams() {
        RequestParams data = super.buildParams();
        // Both fields must be non-null because trim is called on them; leading and trailing spaces
        // are dropped before each value is added.
        data.putIfNotEmpty("username", username.trim());
        data.putIfNotEmpty("password", password.trim());

        return data;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=user&ac=register");
    }
}

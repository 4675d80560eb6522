/*
 * Builds the phone verification-code login request: the base parameters plus the trimmed phone
 * number and code, sent to the common URL with the user freeLogin action appended.
 */
package okxx.phone;

import android.app.Activity;

import okxx.http.BaseRequest;
import okxx.http.RequestParams;

public class FreeLoginRequest extends BaseRequest {
    public final String phone;
    public final String verifyCode;

    public FreeLoginRequest(Activity activity, String phone, String code) {
        super(activity);
        this.phone = phone;
        this.verifyCode = code;
    }

    @Override
    public RequestParams buildParams() {
        RequestParams super_params = super.buildParams();
        super_params.putIfNotEmpty("phone", phone.trim());
        // The code is sent under the key "verify". Both fields must be non-null because trim runs
        // first.
        super_params.putIfNotEmpty("verify", verifyCode.trim());
        return super_params;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=user&ac=freeLogin");
    }
}

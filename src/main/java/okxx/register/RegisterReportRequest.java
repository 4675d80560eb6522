/*
 * Reports a registration to the common URL's user/registerReport action. It adds only the user id
 * read from stored preferences to the base parameters.
 */
package okxx.register;

import android.app.Activity;

import okxx.http.BaseRequest;
import okxx.http.RequestParams;
import okxx.util.PrefsUtils;

public class RegisterReportRequest extends BaseRequest{

    public RegisterReportRequest(Activity activity) {
        super(activity);
    }

    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();
        // Unlike the role and rebate requests, this ignores the UserInfo held by OrderManager and
        // always takes the id from preferences.
        params.putIfNotEmpty("rid", PrefsUtils.getUserId(context));
        return params;
    }

    @Override
    public String getUrl() {
        String prefix = getCommonUrl();
        prefix = prefix.concat("ct=user&ac=registerReport");
        return prefix;
    }
}

/*
 * Builds the user-info call: the URL is the common base with the user/info query appended, and the
 * parameters carry the user id and user name.
 */
package okxx.accountsafe;

import android.app.Activity;

import okxx.http.BaseRequest;
import okxx.http.RequestParams;
import okxx.model.UserInfo;
import okxx.util.OrderManager;
import okxx.util.PrefsUtils;

public class UserInfoRequest extends BaseRequest {

    public UserInfoRequest(Activity context) {
        super(context);
    }
    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=user&ac=info");
    }

    @Override
    public RequestParams buildParams() {
        final RequestParams params = super.buildParams();
        // Preference values are only the fallback. Whenever a session exists, both values are
        // replaced by the session's, even if those are empty.
        final UserInfo userSession= OrderManager.getInstance().getUserInfo();
        String rid=PrefsUtils.getUserId(context);
        String username=PrefsUtils.getUsername(context);
        if (userSession!=null) {
            rid=userSession.getUserId();
            username=userSession.getUserName();
        }
        params.putIfNotEmpty("rid",rid);
        params.putIfNotEmpty("username",username);
        return params;
    }
}

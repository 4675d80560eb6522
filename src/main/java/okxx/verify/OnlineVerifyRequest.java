/*
 * Builds the online-verify call whose response supplies the verify string stored by
 * GameTimeManager.refreshAccountInfo. The URL is the common base plus the onlineVerify query.
 */
package okxx.verify;

import android.content.Context;

import okxx.http.BaseRequest;
import okxx.http.RequestParams;
import okxx.model.UserInfo;
import okxx.util.OrderManager;
import okxx.util.PrefsUtils;

public class OnlineVerifyRequest extends BaseRequest {

    public OnlineVerifyRequest(Context context) {
        super(context);
    }

    @Override
    public String encodeData() {
        return super.encodeData();
    }
    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=user&ac=onlineVerify");
    }

    @Override
    public RequestParams buildParams() {
        final RequestParams params = super.buildParams();
        final UserInfo userSession= OrderManager.getInstance().getUserInfo();
        final String userId= PrefsUtils.getUserId(context);
        // Whenever a session exists, its user id is used, even if empty; the stored preference id
        // is used only when there is no session.
        params.putIfNotEmpty("rid", userSession!=null?userSession.getUserId():userId);
        return params;
    }

}

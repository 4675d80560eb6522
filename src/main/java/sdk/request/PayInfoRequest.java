/*
 * Adds the user's id and name to BaseRequest's parameters and sends them to the pay info action.
 * Both values come from one source, either the live session or the stored preferences.
 */
package sdk.request;

import android.app.Activity;

import okxx.model.UserInfo;
import okxx.http.BaseRequest;
import okxx.http.RequestParams;
import okxx.util.OrderManager;
import okxx.util.PrefsUtils;

/**
 * Asks for the current user's pay summary; the reply's data carries "totalpay" (the accumulated
 * payment), which the customer-service window shows.
 */
public class PayInfoRequest extends BaseRequest {

    public PayInfoRequest(Activity activity) {
        super(activity);
    }

    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();
        // The live session wins over the stored id and name.
        UserInfo order = OrderManager.getInstance().getUserInfo();
        // Both stored values are read first as defaults and then replaced together when a session
        // exists. This way id and name never mix sources, even if the session's values are empty.
        String rid = PrefsUtils.getUserId(context);
        String username = PrefsUtils.getUsername(context);
        if (order != null) {
            rid = order.getUserId();
            username = order.getUserName();
        }
        params.putIfNotEmpty("rid", rid);
        params.putIfNotEmpty("username", username);
        return params;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=pay&ac=info");
    }
}

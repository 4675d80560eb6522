/*
 * Builds the request that asks for the current user's real-name state, sent to the common URL with
 * the user/realNameState action. Beyond the base parameters it adds only rid, taken from
 * OrderManager's user info, or from preferences when that info is null.
 */
package okxx.realname;

import android.app.Activity;

import okxx.model.UserInfo;
import okxx.http.BaseRequest;
import okxx.http.RequestParams;
import okxx.util.OrderManager;
import okxx.util.PrefsUtils;

public class RealNameStateRequest extends BaseRequest {

    public RealNameStateRequest(Activity context) {
        super(context);
    }

    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();
        UserInfo order = OrderManager.getInstance().getUserInfo();
        String userId = PrefsUtils.getUserId(context);
        // 没有订单信息时使用本地保存的用户ID
        params.putIfNotEmpty("rid", order != null ? order.getUserId() : userId);
        return params;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=user&ac=realNameState");
    }
}

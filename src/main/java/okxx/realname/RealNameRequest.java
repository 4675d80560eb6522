/*
 * Builds the request that submits a real name and an ID card number for verification, sent to the
 * common URL with the user/realName action. The base parameters get rid, then cname and idcard
 * from the constructor's values.
 */
package okxx.realname;

import android.app.Activity;

import okxx.model.UserInfo;
import okxx.http.BaseRequest;
import okxx.http.RequestParams;
import okxx.util.OrderManager;
import okxx.util.PrefsUtils;

public class RealNameRequest extends BaseRequest {

    public final String realName;
    public final String idCard;

    public RealNameRequest(Activity context, String realName, String idCard) {
        super(context);
        this.realName = realName;
        this.idCard = idCard;
    }

    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();
        UserInfo order = OrderManager.getInstance().getUserInfo();
        // As in the other requests, OrderManager's user info wins whenever it is not null. The id
        // from preferences is read either way, but it is sent only in the null case.
        String userId = PrefsUtils.getUserId(context);
        // 没有订单信息时使用本地保存的用户ID
        params.putIfNotEmpty("rid", order != null ? order.getUserId() : userId);
        params.putIfNotEmpty("cname", realName);
        params.putIfNotEmpty("idcard", idCard);
        return params;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=user&ac=realName");
    }
}

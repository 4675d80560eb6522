/*
 * Builds the request that asks for the state of one payment order, sent to the common URL with the
 * pay/status action appended. It adds the user id as rid and the order number passed to the
 * constructor as cno to the base parameters.
 */
package okxx.paystatus;

import android.content.Context;

import okxx.model.UserInfo;
import okxx.http.BaseRequest;
import okxx.http.RequestParams;
import okxx.util.OrderManager;
import okxx.util.PrefsUtils;

public class PayStatusRequest extends BaseRequest {
    public final String orderNo;

    public PayStatusRequest(Context context, String orderNo) {
        super(context);
        this.orderNo = orderNo;
    }

    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();
        // The user id from OrderManager's current user info takes priority. The id read from
        // preferences is used only when that info object is null.
        UserInfo order = OrderManager.getInstance().getUserInfo();
        String userId = PrefsUtils.getUserId(context);

        // 没有订单信息时使用本地保存的用户ID
        params.putIfNotEmpty("rid", order != null ? order.getUserId() : userId);
        params.putIfNotEmpty("cno",orderNo);
        return params;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=pay&ac=status");
    }
}

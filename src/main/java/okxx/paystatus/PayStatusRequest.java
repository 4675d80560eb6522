package okxx.paystatus;

import android.content.Context;

import okxx.model.OrderInfo;
import okxx.okpackageaaaaaa.BaseRequest;
import okxx.request.RequestParams;
import okxx.util.SdkManager;
import okxx.util.UserUtil;

/**
 * Asks the server for the payment state of one order, identified by orderNo.
 */
public class PayStatusRequest extends BaseRequest {
    public final String orderNo;

    public PayStatusRequest(Context context, String orderNo) {
        super(context);
        this.orderNo = orderNo;
    }

    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();
        OrderInfo order = SdkManager.getInstance().getOrder();
        String userId = UserUtil.getUserId(context);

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

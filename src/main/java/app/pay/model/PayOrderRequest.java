/*
 * Builds the parameters and endpoint for the create-payment-order call. buildParams starts from
 * the parent's parameters, adds the user id, and then adds the product, channel and role fields
 * from payParams. getUrl appends the pay/order action to the shared base URL.
 */
package app.pay.model;

import android.app.Activity;

import okxx.util.PrefsUtils;
import okxx.util.OrderManager;
import okxx.model.PayInfo;
import okxx.model.UserInfo;
import okxx.http.BaseRequest;
import okxx.http.RequestParams;

/****
 * 应用：创建支付订单请求
 **/
public class PayOrderRequest extends BaseRequest {

    //支付参数
    public final PayInfo payParams;

    public PayOrderRequest(Activity context, PayInfo payParams) {
        super(context);
        this.payParams = payParams;
    }

    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();
        //添加对应参数
        UserInfo order = OrderManager.getInstance().getUserInfo();
        String uid = PrefsUtils.getUserId(context);
        // The user id comes from OrderManager's current user when one is set, and otherwise from
        // the id saved in preferences.
        params.putIfNotEmpty("rid", order != null ? order.getUserId() : uid);
        // With a null payParams the request still goes out, carrying only the base parameters and
        // rid.
        if (payParams != null) {
            params.putIfNotEmpty("productid", payParams.getProductId());
            params.putIfNotEmpty("paytype", payParams.getChannel());
            params.putIfNotEmpty("gamecno", payParams.getOrderId());
            params.putIfNotEmpty("roleid", payParams.getRoleId());
            params.putIfNotEmpty("rolename", payParams.getRoleName());
            params.putIfNotEmpty("rolelevel", payParams.getLevel());
            params.putIfNotEmpty("serverid", payParams.getServerId());
            params.putIfNotEmpty("servername", payParams.getServerName());
            params.putIfNotEmpty("extradata", payParams.getExtraData());
        }
        return params;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=pay&ac=order");
    }

}

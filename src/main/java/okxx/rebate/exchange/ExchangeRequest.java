/*
 * Builds the request that exchanges rebate money for the amount given at construction. It adds the
 * player's id, role fields, device hid and that amount to the base parameters, and it targets the
 * exchange action. The reply maps to ExchangeResult.
 */
package okxx.rebate.exchange;

import android.app.Activity;

import com.obmetro.sdk.entity.OkRoleEntity;

import okxx.util.OrderManager;
import okxx.util.PrefsUtils;
import okxx.http.BaseRequest;
import okxx.http.RequestParams;
import okxx.model.UserInfo;

/**
 * <pre>
 *     url: 兑换返利金
 *     desc: 兑换返利金
 * </pre>
 */

public class ExchangeRequest extends BaseRequest {

    public final String amount;

    public ExchangeRequest(Activity context, String amount) {
        super(context);
        this.amount = amount;
    }


    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();
        // 订单信息中的用户id
        UserInfo order = OrderManager.getInstance().getUserInfo();
        // Read even when unused. rid uses the order's user id whenever an order UserInfo exists,
        // even if that id is blank, and uses this stored id only when there is no order object.
        String userId = PrefsUtils.getUserId(context);
        // 首选传入的order信息
        params.putIfNotEmpty("rid", order != null ? order.getUserId() : userId);
        // 角色信息
        OkRoleEntity roleEntity = OrderManager.getInstance().getRoleEntity();
        if (roleEntity != null) {
            params.putIfNotEmpty("serverid", roleEntity.getServerId());
            params.putIfNotEmpty("servername", roleEntity.getServerName());
            params.putIfNotEmpty("roleid", roleEntity.getRoleId());
            params.putIfNotEmpty("rolename", roleEntity.getRoleName());
            params.putIfNotEmpty("rolelevel", roleEntity.getRoleLevel());
        }
        // 设置hid设备码
        params.putIfNotEmpty("hid", OrderManager.getInstance().getRebateHid());
        // The amount is sent exactly as the caller gave it; nothing here parses it or checks its
        // range.
        params.putIfNotEmpty("amount", amount);

        return params;
    }

    @Override
    public String getUrl() {
        // No separator is added before ct=, so getRebateUrl() must already end ready for a query
        // parameter.
        return getRebateUrl().concat("ct=rebate")
                .concat("&ac=exchange");
    }


}

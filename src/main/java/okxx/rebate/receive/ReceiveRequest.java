/*
 * Builds the request that claims the rebate for one task, identified by the confId given at
 * construction. It adds the player's id, role fields, device hid and that confid to the base
 * parameters, and it targets the receive action. The reply maps to RebateBalanceResult, which
 * carries the claimed and total money.
 */
package okxx.rebate.receive;

import android.app.Activity;

import com.obmetro.sdk.entity.OkRoleEntity;

import okxx.util.OrderManager;
import okxx.util.PrefsUtils;
import okxx.http.BaseRequest;
import okxx.http.RequestParams;
import okxx.model.UserInfo;

/**
 * <pre>
 *     url: 领取返利金
 *     desc: 领取返利金
 * </pre>
 */

public class ReceiveRequest extends BaseRequest {

    public final String confId;

    public ReceiveRequest(Activity context, String confId) {
        super(context);
        this.confId = confId;
    }


    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();
        // 订单信息中的用户id
        UserInfo order = OrderManager.getInstance().getUserInfo();
        // Read even when unused. rid takes the order's user id whenever an order UserInfo exists,
        // even if that id is blank, and takes this stored id only when there is no order object.
        String userId = PrefsUtils.getUserId(context);
        // 首选传入的order信息
        params.putIfNotEmpty("rid", order != null ? order.getUserId() : userId);
        // 角色信息
        OkRoleEntity roleEntity = OrderManager.getInstance().getRoleEntity();
        // With no role entity, the request carries no server or role keys.
        if (roleEntity != null) {
            params.putIfNotEmpty("serverid", roleEntity.getServerId());
            params.putIfNotEmpty("servername", roleEntity.getServerName());
            params.putIfNotEmpty("roleid", roleEntity.getRoleId());
            params.putIfNotEmpty("rolename", roleEntity.getRoleName());
            params.putIfNotEmpty("rolelevel", roleEntity.getRoleLevel());
        }
        // 设置hid设备码
        params.putIfNotEmpty("hid", OrderManager.getInstance().getRebateHid());

        // 要领取的confid
        params.putIfNotEmpty("confid", confId);

        return params;
    }

    @Override
    public String getUrl() {
        // Nothing separates the base URL from ct=, so getRebateUrl() must already end where a
        // query parameter can begin.
        return getRebateUrl().concat("ct=rebate")
                .concat("&ac=receive");
    }


}

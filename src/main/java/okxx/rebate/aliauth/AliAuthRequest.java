/*
 * Builds the request that asks the rebate backend for an Alipay binding. It adds the player's id,
 * role details and device hid to the parameters from BaseRequest, and it targets the aliAuth
 * action. The reply is read into AliAuthResponse.
 */
package okxx.rebate.aliauth;

import android.app.Activity;

import com.obmetro.sdk.entity.OkRoleEntity;

import okxx.util.OrderManager;
import okxx.util.PrefsUtils;
import okxx.http.BaseRequest;
import okxx.http.RequestParams;
import okxx.model.UserInfo;

/**
 * 描述 支付宝绑定
 */

public class AliAuthRequest extends BaseRequest {

    public AliAuthRequest(Activity context) {
        super(context);
    }


    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();
        // 订单信息中的用户id
        UserInfo order = OrderManager.getInstance().getUserInfo();
        // The stored id is read even when it goes unused. rid takes the order's user id whenever
        // an order UserInfo exists, even if that id is blank, and falls back to this stored id
        // only when there is no order object.
        String userId = PrefsUtils.getUserId(context);
        // 首选传入的order信息
        params.putIfNotEmpty("rid", order != null ? order.getUserId() : userId);
        // 角色信息
        OkRoleEntity roleEntity = OrderManager.getInstance().getRoleEntity();
        // Without a role entity, none of the server or role keys are added.
        if (roleEntity != null) {
            params.putIfNotEmpty("serverid", roleEntity.getServerId());
            params.putIfNotEmpty("servername", roleEntity.getServerName());
            params.putIfNotEmpty("roleid", roleEntity.getRoleId());
            params.putIfNotEmpty("rolename", roleEntity.getRoleName());
            params.putIfNotEmpty("rolelevel", roleEntity.getRoleLevel());
        }
        // 设置hid设备码
        params.putIfNotEmpty("hid", OrderManager.getInstance().getRebateHid());

        return params;
    }

    @Override
    public String getUrl() {
        // No separator is inserted before ct=, so the string from getRebateUrl() must already end
        // where a query parameter can start, for example with ? or &.
        return getRebateUrl().concat("ct=rebate")
                .concat("&ac=aliAuth");
    }


}

/*
 * Builds the rebate-center init request, sent to the rebate URL rather than the common one, with
 * the rebate/init action. Besides the base parameters it sends the user id, the current role's
 * server id and name, role id, name and level, and the rebate hid, all read from the OrderManager
 * singleton when the parameters are built.
 */
package okxx.rebatecenter;

import android.app.Activity;

import com.obmetro.sdk.entity.OkRoleEntity;

import okxx.http.BaseRequest;
import okxx.http.RequestParams;
import okxx.util.OrderManager;

public class RebateInitRequest extends BaseRequest {

    public RebateInitRequest(Activity context) {
        super(context);
    }

    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();

        // Unlike the other requests, there is no fallback here. OrderManager must already hold
        // both user info and a role entity before this runs, or the calls throw
        // NullPointerException.
        params.putIfNotEmpty("rid", OrderManager.getInstance().getUserInfo().getUserId());
        OkRoleEntity roleEntity = OrderManager.getInstance().getRoleEntity();
        params.putIfNotEmpty("serverid",roleEntity.getServerId());
        params.putIfNotEmpty("servername",roleEntity.getServerName());
        params.putIfNotEmpty("roleid",roleEntity.getRoleId());
        params.putIfNotEmpty("rolename",roleEntity.getRoleName());
        params.putIfNotEmpty("rolelevel",roleEntity.getRoleLevel());
        params.putIfNotEmpty("hid",OrderManager.getInstance().getRebateHid());
        return params;
    }

    @Override
    public String getUrl() {
        return getRebateUrl().concat("ct=rebate&ac=init");
    }
}

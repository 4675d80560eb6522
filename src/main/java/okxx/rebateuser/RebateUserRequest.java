/*
 * Builds the rebate user query and sends it to the rebate base URL rather than the common one. It
 * starts from the base parameters and adds the user id, the current role's server and character
 * fields, and the rebate hid held by OrderManager. All of this is read from OrderManager state, so
 * the role entity and hid must be stored before this request is built for those fields to be sent.
 */
package okxx.rebateuser;

import android.app.Activity;

import com.obmetro.sdk.entity.OkRoleEntity;

import okxx.model.UserInfo;
import okxx.util.PrefsUtils;
import okxx.util.OrderManager;
import okxx.http.BaseRequest;
import okxx.http.RequestParams;

public class RebateUserRequest extends BaseRequest{

    public RebateUserRequest(Activity activity) {
        super(activity);
    }

    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();
        // 用户ID
        UserInfo order = OrderManager.getInstance().getUserInfo();
        String userId = PrefsUtils.getUserId(context);
        // The UserInfo held by OrderManager takes precedence. The id stored in preferences is used
        // only when OrderManager holds no UserInfo.
        params.putIfNotEmpty("rid", order != null ? order.getUserId() : userId);

        // 玩家所在的的角色信息。
        OkRoleEntity roleEntity = OrderManager.getInstance().getRoleEntity();
        // Without a stored role entity, all five role keys are left out.
        if (roleEntity != null) {
            params.putIfNotEmpty("serverid", roleEntity.getServerId());
            params.putIfNotEmpty("servername", roleEntity.getServerName());
            params.putIfNotEmpty("roleid", roleEntity.getRoleId());
            params.putIfNotEmpty("rolename", roleEntity.getRoleName());
            params.putIfNotEmpty("rolelevel", roleEntity.getRoleLevel());
        }
        params.putIfNotEmpty("hid", OrderManager.getInstance().getRebateHid());
        return params;
    }

    @Override
    public String getUrl() {
        // Uses getRebateUrl, a different base from the common URL that the other requests use.
        String prefix = getRebateUrl();
        prefix = prefix.concat("ct=rebate&ac=user");
        return prefix;

    }
}

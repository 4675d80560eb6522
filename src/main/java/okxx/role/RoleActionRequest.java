/*
 * Reports a role event for the given RoleInfo. The constructor fixes the action from the role's
 * report type, buildParams adds the user id and the role fields, and getUrl chooses the create,
 * login or level action from that fixed type.
 */
package okxx.role;

import android.app.Activity;

import okxx.model.RoleInfo;
import okxx.model.UserInfo;
import okxx.util.PrefsUtils;
import okxx.util.OrderManager;
import okxx.http.BaseRequest;
import okxx.http.RequestParams;

public class RoleActionRequest extends BaseRequest {
    public final RoleInfo roleInfo;
    public final int actionType;

    public RoleActionRequest(Activity activity, RoleInfo roleInfo) {
        super(activity);
        this.roleInfo = roleInfo;
        // The report type is captured once here, so later changes to the RoleInfo's report type do
        // not change the endpoint. A null roleInfo fails at this line.
        this.actionType = roleInfo.getReportType();
    }

    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();
        // 用户ID
        UserInfo order = OrderManager.getInstance().getUserInfo();
        String userId = PrefsUtils.getUserId(context);
        // The UserInfo held by OrderManager wins. The preferences id is the fallback when no
        // UserInfo is held.
        params.putIfNotEmpty("rid", order != null ? order.getUserId() : userId);

        // 玩家所在的的角色信息。
        params.putIfNotEmpty("roleid", roleInfo.getRoleId());
        // The role fields are read from roleInfo each time buildParams runs, so they reflect its
        // current values.
        params.putIfNotEmpty("rolename", roleInfo.getRoleName());
        params.putIfNotEmpty("rolelevel", roleInfo.getLevel());
        params.putIfNotEmpty("serverid", roleInfo.getServerId());
        params.putIfNotEmpty("viplevel", roleInfo.getVip());

        return params;
    }

    @Override
    public String getUrl() {
        String prefix = getCommonUrl();
        // Types 1, 2 and 3 map to create, login and level. Any other value, such as 0, returns the
        // bare common URL with no ct/ac query appended.
        if (actionType == 1) {
            prefix = prefix.concat("ct=role&ac=create");
        } else if (actionType == 2) {
            prefix = prefix.concat("ct=role&ac=login");
        }else if (actionType == 3) {
            prefix = prefix.concat("ct=role&ac=level");
        }
        return prefix;
    }
}

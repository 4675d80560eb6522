package okxx.rebatecenter;

import android.app.Activity;

import com.obmetro.sdk.entity.OkRoleEntity;

import okxx.okpackageaaaaaa.BaseRequest;
import okxx.request.RequestParams;
import okxx.util.SdkManager;

/**
 * Loads the rebate center's initial data for the current role.
 */
public class RebateInitRequest extends BaseRequest {

    public RebateInitRequest(Activity context) {
        super(context);
    }

    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();

        // This needs both a current order and a role entity; either being null throws here, unlike
        // the other requests.
        params.putIfNotEmpty("rid", SdkManager.getInstance().getOrder().getUserId());
        OkRoleEntity roleEntity = SdkManager.getInstance().getRoleEntity();
        params.putIfNotEmpty("serverid",roleEntity.getServerId());
        params.putIfNotEmpty("servername",roleEntity.getServerName());
        params.putIfNotEmpty("roleid",roleEntity.getRoleId());
        params.putIfNotEmpty("rolename",roleEntity.getRoleName());
        params.putIfNotEmpty("rolelevel",roleEntity.getRoleLevel());
        // "hid" takes SdkManager's last-error value.
        params.putIfNotEmpty("hid",SdkManager.getInstance().getLastError());
        return params;
    }

    @Override
    public String getUrl() {
        // Uses the rebate base URL instead of the common one.
        return getRebateUrl().concat("ct=rebate&ac=init");
    }
}

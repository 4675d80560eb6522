/*
 * Builds the request that unbinds a phone number from the current user. It goes to the user
 * controller's unbind action with the base parameters plus rid, the phone number, and the
 * verification code under the key verify.
 */
package okxx.unbind;

import android.app.Activity;

import okxx.util.OrderManager;
import okxx.util.PrefsUtils;
import okxx.http.BaseRequest;
import okxx.http.RequestParams;
import okxx.model.UserInfo;

public class UnbindRequest extends BaseRequest {

    /**
     * 手机号
     */
    public final String phone;

    /**
     * 验证码
     */
    public final String verifyCode;


    public UnbindRequest(Activity activity, String phone, String verifyCode) {
        super(activity);
        this.phone = phone;
        this.verifyCode = verifyCode;
    }


    @Override
    public RequestParams buildParams() {

        final RequestParams params = super.buildParams();

        final UserInfo orderInfo = OrderManager.getInstance().getUserInfo();
        final String userId = PrefsUtils.getUserId(context);

        // rid uses the order user's id whenever an order user exists, otherwise the id stored in
        // preferences. All three values are added through putIfNotEmpty.
        params.putIfNotEmpty("rid", orderInfo != null ? orderInfo.getUserId() : userId);
        params.putIfNotEmpty("phone", phone);
        params.putIfNotEmpty("verify", verifyCode);

        return params;
    }


    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=user&ac=unbind");
    }

}

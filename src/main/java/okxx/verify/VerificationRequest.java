/*
 * Builds the request that resets a password with an SMS code. It adds the user id, phone, new
 * password given twice and the code to BaseRequest's common parameters, and sends them to the
 * findpsw action.
 */
package okxx.verify;

import android.app.Activity;

import okxx.http.RequestParams;
import okxx.model.UserInfo;
import okxx.http.BaseRequest;
import okxx.util.OrderManager;
import okxx.util.PrefsUtils;

/**
 * 通过手机验证码修改密码
 */
public class VerificationRequest extends BaseRequest {

    public final String phone;
    public final String password;
    public final String passwordAgain;
    public final String verify;

    // 参数顺序与调用方一致：手机号、新密码、确认密码、验证码
    public VerificationRequest(Activity activity, String phone, String password, String passwordAgain, String verify) {
        super(activity);
        this.phone = phone;
        this.password = password;
        this.passwordAgain = passwordAgain;
        this.verify = verify;
    }

    @Override
    public RequestParams buildParams() {
        // Starts from the base parameters so the common fields go along; this override only adds
        // keys.
        RequestParams params = super.buildParams();
        UserInfo order = OrderManager.getInstance().getUserInfo();
        // The user id comes from the in-memory session when one exists, and otherwise from the id
        // saved in preferences. When neither has a value, putIfNotEmpty decides whether the key is
        // sent at all.
        params.putIfNotEmpty("rid", order != null ? order.getUserId() : PrefsUtils.getUserId(context));
        params.putIfNotEmpty("phone", phone);
        params.putIfNotEmpty("password", password);
        params.putIfNotEmpty("repassword", passwordAgain);
        params.putIfNotEmpty("verify", verify);
        return params;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=user&ac=findpsw");
    }
}

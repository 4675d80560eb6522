/*
 * Asks the common URL's sms/send action to send a text message. It passes the phone number and
 * operation type given to the constructor.
 */
package okxx.sms;

import android.app.Activity;

import okxx.http.BaseRequest;
import okxx.http.RequestParams;

public class SmsSendRequest extends BaseRequest {

    public final String phone;
    public final String smsType;

    /**
     * Both values are fixed at construction, so each different phone number or type needs a new
     * request object.
     */
    public SmsSendRequest(Activity activity, String phone, String smsType) {
        super(activity);
        this.phone = phone;
        this.smsType = smsType;
    }

    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();
        params.putIfNotEmpty("phone", phone); // 手机号码
        params.putIfNotEmpty("type", smsType); // 操作类型
        return params;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=sms&ac=send");
    }
}

/*
 * Request for the user protocol. It sends only the parameters the base request builds and targets
 * the common endpoint with the info/protocol action.
 */
package okxx.protocol;

import android.app.Activity;

import okxx.http.BaseRequest;
import okxx.http.RequestParams;

/**
 * 用户协议
 */
public class ProtocolRequest extends BaseRequest {

    public ProtocolRequest(Activity activity) {
        super(activity);
    }

    @Override
    public RequestParams buildParams() {
        RequestParams data = super.buildParams();
        return data;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=info&ac=protocol");
    }
}

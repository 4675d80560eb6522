/*
 * Base class for the anti requests run by RequestDispatcher. It starts from an empty parameter map
 * rather than the superclass set. encodeData serialises those parameters as a raw JSON string, and
 * the request uses the POST_ANTI method.
 */
package okxx.anti;

import okxx.util.OrderManager;
import okxx.util.OkLog;
import okxx.util.PrefsUtils;
import okxx.http.BaseRequest;
import okxx.http.RequestParams;
import okxx.model.UserInfo;

import org.json.JSONObject;

public abstract class AntiRequest extends BaseRequest {

    public AntiRequest() {
        super(null);
    }

    @Override
    public String encodeData() {

        final String rawData = new JSONObject(buildParams()).toString();

        OkLog.logDebug("anti-rawRequest : " + rawData);

        return rawData;
    }

    @Override
    public RequestParams buildParams() {

        final RequestParams params = new RequestParams();

        final UserInfo orderInfo = OrderManager.getInstance().getUserInfo();
        final String userId = PrefsUtils.getUserId(context);

        // rid takes the order user's id whenever an order user exists, otherwise the stored id.
        // verify carries the channel id from OrderManager.
        params.putIfNotEmpty("rid", orderInfo != null ? orderInfo.getUserId() : userId);
        params.putIfNotEmpty("verify", OrderManager.getInstance().getChannelId());

        return params;
    }


    @Override
    public String getMethod() {
        return "POST_ANTI";
    }
}

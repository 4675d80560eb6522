/*
 * Builds an ad event report for the system controller's adReport action. The constructor stores
 * the ad type, event type and extra text and derives a readable event name. buildParams then adds
 * the user id and a summary line joining that name, the SDK version, the user id, the device brand
 * and the OS version.
 */
package okxx.adreport;

import android.content.Context;

import okxx.util.OrderManager;
import okxx.util.PrefsUtils;
import okxx.http.BaseRequest;
import okxx.http.RequestParams;
import okxx.model.UserInfo;

public class AdReportRequest extends BaseRequest {

    /**
     * 广告类别
     */
    public final String adType;

    /**
     * 事件类型
     */
    public final String eventType;

    /**
     * 补充信息
     */
    public final String extraInfo;

    /**
     * 事件名称
     */
    public String eventName = "未知";


    public AdReportRequest(Context context, String adType, String eventType, String extraInfo) {
        super(context);
        this.adType = adType;
        this.eventType = eventType;
        this.extraInfo = extraInfo;

        // Event codes "0", "1" and "2" map to the activation, registration and payment names. Any
        // other code, null included, keeps the default unknown name.
        if ("0".equals(eventType)) {
            eventName = "激活事件";
        } else if ("1".equals(eventType)) {
            eventName = "注册事件";
        } else if ("2".equals(eventType)) {
            eventName = "付费事件";
        }

    }


    @Override
    public RequestParams buildParams() {

        final RequestParams params = super.buildParams();

        final UserInfo orderInfo = OrderManager.getInstance().getUserInfo();
        String userId = PrefsUtils.getUserId(context);
        // When an order user exists, its id replaces the stored id, even if it is empty.
        if (orderInfo != null) {
            userId = orderInfo.getUserId();
        }

        params.putIfNotEmpty("rid", userId);
        params.put("adtype", adType);
        params.put("eventtype", eventType);
        // extraInfo is appended after the trailing comma, and a null value appends the text null.
        params.put("extend", String.format("%s: SDK版本：%s, userId=%s, 手机型号=%s, 手机系统版本=%s, ", eventName, "v4.5", userId, getBrand(), getOsVersion()) + extraInfo);

        return params;
    }


    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=system&ac=adReport");
    }
}

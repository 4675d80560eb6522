/*
 * Builds the text payload sent over the report WebSocket rather than over HTTP. It reuses
 * BaseRequest's parameter building and flattens the result into a query-style string that begins
 * with the type. ReportWebSocket sends one with type report when the socket opens, and
 * SocketManager sends one with type heartbeat.
 */
package okxx.socket;

import android.text.TextUtils;

import com.obmetro.selnelix.out.BOkApplication;

import java.util.Set;

import okxx.model.UserInfo;
import okxx.util.PrefsUtils;
import okxx.util.OrderManager;
import okxx.http.BaseRequest;
import okxx.http.RequestParams;

public final class ReportMessage extends BaseRequest {

    public final String type;

    public ReportMessage(String type) {
        super(BOkApplication.context);
        this.type = type;
    }

    public String buildMessage() {
        // 用户ID
        UserInfo order = OrderManager.getInstance().getUserInfo();
        String userId = PrefsUtils.getUserId(context);
        // The UserInfo held by OrderManager wins over the id stored in preferences.
        userId = order != null ? order.getUserId() : userId;

        StringBuilder message = new StringBuilder();
        // The type always comes first. For example, type heartbeat with user id 42 gives
        // type=heartbeat&...&userid=42, with the other keys in the order of the parameters' key
        // set.
        message.append("type=").append(type);
        RequestParams params = super.buildParams();
        params.putIfNotEmpty("userid", userId);

        Set<String> keySet = params.keySet();
        for (String key : keySet) {
            String value = params.get(key);
            // Empty values are skipped, so no bare key= pairs appear. Values are appended as they
            // are, with no URL encoding.
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            message.append("&").append(key).append("=").append(value);
        }

        return message.toString();
    }

    @Override
    public String getUrl() {
        // Returns null because this message goes out over the socket, not to an HTTP URL.
        return null;
    }
}

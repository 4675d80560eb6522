/*
 * WebSocket client that reports the user's presence. When it opens, it sends a report message. On
 * an error or on certain close codes, it tears the connection down through SocketManager and asks
 * for a fresh client, up to a retry limit. State is shared through the SocketManager held by
 * OrderManager, whose client field points to the live instance. Each reconnect builds a new
 * ReportWebSocket, so the retry count is copied onto the new client to carry across attempts.
 */
package okxx.socket;

import android.text.TextUtils;
import android.util.Log;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import okxx.util.OrderManager;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public class ReportWebSocket extends WebSocketClient {
    /**
     * Number of reconnect attempts made so far. It is reset to 0 when a connection opens
     * successfully.
     */
    public int reconnectCount = 0;

    /**
     * Close codes that lead to a retry. Any other code, such as a normal close 1000, ends the
     * session.
     */
    public final List<Integer> retryCloseCodes = new ArrayList<>();

    public ReportWebSocket(URI serverUri) {
        super(serverUri, new Draft_6455());
        retryCloseCodes.add(1006);
        retryCloseCodes.add(1008);
        retryCloseCodes.add(1009);
        retryCloseCodes.add(1011);
        retryCloseCodes.add(1012);
        retryCloseCodes.add(1013);
        retryCloseCodes.add(1015);
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Log.i("ws-test", "onOpen: connect success ...");
        // The report message is built at open time, so it carries the user id that is current
        // then.
        String message = new ReportMessage("report").buildMessage();
        Log.i("ws-test", "send message -> " + message);
        send(message);
        // Resetting here lets a later drop start a fresh series of retries.
        reconnectCount = 0; // 请求成功，重置count=0
    }

    @Override
    public void onMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            Log.i("ws-test", "onMessage: " + message);
        } else {
            Log.i("ws-test", "onMessage: message is empty ...");
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.i("ws-test", "onClose: connect close, code = " + code
                + ", reason = " + reason + ", remote = " + remote);
        // 已被新连接替换（例如 onError 中已重连），不再处理旧连接的关闭
        if (OrderManager.getInstance().getSocketManager() != null
                && OrderManager.getInstance().getSocketManager().client != this) {
            return;
        }
        // Disconnecting also cancels the heartbeat timer and task, so the next connect can
        // schedule fresh ones.
        closeConnection();
        if (retryCloseCodes.contains(code)) {
            reconnect();
        } else {
            Log.i("ws-test", "onClose: connect close normal ...");
        }
    }

    @Override
    public void onError(Exception ex) {
        Log.e("ws-test", "connect onError: " + ex.getLocalizedMessage());
        // Every error leads to a retry, whatever its cause.
        closeConnection();
        reconnect();
    }

    public final void closeConnection() {
        if (OrderManager.getInstance().getSocketManager() != null) {
            OrderManager.getInstance().getSocketManager().disconnect();
        }
    }

    public final void reconnect() {
        // 如果当前用户没有登录则退出连接
        if (OrderManager.getInstance().getUserInfo() == null) {
            return;
        }

        // 如果重试次数大于 3 次则退出连接
        if (reconnectCount > 3) {
            return;
        }

        // With the count carried forward, calls at counts 0, 1, 2 and 3 reconnect. The fifth call,
        // at count 4, stops above.
        if (OrderManager.getInstance().getSocketManager() != null) {
            // connect replaces the manager's client, so the count assignment below writes to the
            // new instance, not to this one.
            OrderManager.getInstance().getSocketManager().connect(); // 再次连接
            reconnectCount++; // 每次成功加一次 count ++
            // 新连接接着计数，连不上时最多重试 4 次
            OrderManager.getInstance().getSocketManager().client.reconnectCount = reconnectCount;
        }
    }
}

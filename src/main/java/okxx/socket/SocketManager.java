/*
 * Owns the single report WebSocket and a heartbeat timer. connect creates a new client and
 * schedules a heartbeat every ten seconds; disconnect cancels the timer and task and closes the
 * client. sendHeartbeat sends a cached heartbeat message when the socket is open. Reconnects,
 * whether from ReportWebSocket callbacks or from a not-connected error here, always run disconnect
 * and then connect. That order is needed because a cancelled Timer or TimerTask cannot be
 * scheduled again.
 */
package okxx.socket;

import android.text.TextUtils;
import android.util.Log;

import java.net.URI;
import java.util.Timer;
import java.util.TimerTask;

import com.obmetro.selnelix.out.BOkApplication;

import okxx.util.AppMetaData;
import okxx.util.OrderManager;

import org.java_websocket.exceptions.WebsocketNotConnectedException;

public class SocketManager {

    /**
     * Replaced on every connect. ReportWebSocket compares itself against this field to ignore
     * closes from clients that have been superseded.
     */
    public ReportWebSocket client;
    public Timer heartbeatTimer;
    public HeartbeatTask heartbeatTask;
    /**
     * Cached after it is first built and cleared on disconnect, so a reconnect rebuilds it with
     * the current user id.
     */
    public String heartbeatMessage;

    public void connect() {
        URI uri = URI.create(getSocketUrl());
        // Overwrites any existing client without closing it, so callers run disconnect first.
        client = new ReportWebSocket(uri);
        client.connect();
        try {
            // If connect runs twice without a disconnect, the already scheduled task is reused and
            // schedule throws IllegalStateException. The catch swallows that exception and leaves
            // the first schedule running.
            if (heartbeatTimer == null) {
                heartbeatTimer = new Timer();
            }

            if (heartbeatTask == null) {
                heartbeatTask = new HeartbeatTask();
            }
            // The first beat fires after 10 s, then every 10 s after that (10 * 1000 ms).
            heartbeatTimer.schedule(heartbeatTask, 10 * 1000, 10 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 状态长连接地址：读取清单meta-data OK_SOCKET_URL，没有配置时使用默认地址
    public static String getSocketUrl() {
        String url = AppMetaData.getMetaDataString(BOkApplication.context, "OK_SOCKET_URL");
        // Falls back to the built-in address when the meta-data key is missing or empty.
        return TextUtils.isEmpty(url) ? "ws://203.0.113.19:2346" : url;
    }

    public void disconnect() {
        heartbeatMessage = null;
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }

        if (heartbeatTask != null) {
            heartbeatTask.cancel();
            heartbeatTask = null;
        }

        if (client == null) {
            return;
        }
        // After this, the old client's onClose finds the manager's client no longer equal to
        // itself and returns without reconnecting.
        client.close();
        client = null;
    }

    public void sendHeartbeat() {
        try {

            // Built lazily on the first beat after each connect.
            if (TextUtils.isEmpty(heartbeatMessage)) {
                heartbeatMessage = new ReportMessage("heartbeat").buildMessage();
            }

            Log.i("ws-test", "send message ... ");
            // A missing or closed client only logs here; retries come from the socket callbacks.
            if (client != null && client.isOpen()) {
                client.send(heartbeatMessage);
            } else {
                Log.i("ws-test", "client is null or client is close");
            }
        } catch (WebsocketNotConnectedException e) {
            // Only WebsocketNotConnectedException triggers a reconnect here. The new client starts
            // with a retry count of 0, because nothing copies the count forward on this path.
            try {
                if (OrderManager.getInstance().getSocketManager() != null) {
                    OrderManager.getInstance().getSocketManager().disconnect();
                    OrderManager.getInstance().getSocketManager().connect();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public final class HeartbeatTask extends TimerTask {
        public HeartbeatTask() {
        }

        @Override
        public void run() {
            // Runs on the Timer's background thread, not on the main thread.
            sendHeartbeat();
        }
    }
}

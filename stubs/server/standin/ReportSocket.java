// Stand-in for the backend's status socket (okxx.socket.SocketManager / ReportWebSocket): a WebSocket
// server on this machine that keeps the messages it gets ("type=report&...", "type=heartbeat&...").
// Not the real service.
package standin;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public final class ReportSocket extends WebSocketServer {

    /** The port the code's socket address names (ws://…:2346). */
    static final int PORT = 2346;

    private static ReportSocket server;
    private static final List<String> MESSAGES = new ArrayList<>();
    private static final List<String> EVENTS = new ArrayList<>();

    private ReportSocket(InetSocketAddress address) {
        super(address);
        setReuseAddr(true);
    }

    /** Starts the socket on -Dstandin.address (default 127.0.0.1) port 2346, once per JVM. */
    static synchronized void startOnce() {
        if (server != null) return;
        try {
            InetAddress lo = InetAddress.getByName(System.getProperty("standin.address", "127.0.0.1"));
            ReportSocket s = new ReportSocket(new InetSocketAddress(lo, PORT));
            s.setDaemon(true);
            s.start();
            server = s;
            System.out.println("[stand-in] status socket on ws://" + lo.getHostAddress() + ":" + PORT);
        } catch (Exception e) {
            System.out.println("[stand-in] status socket could not start: " + e);
        }
    }

    /** ws://<standin.address>:2346 */
    public static String url() {
        return "ws://" + System.getProperty("standin.address", "127.0.0.1") + ":" + PORT;
    }

    /** Every text message received, in order. */
    public static synchronized List<String> messages() {
        return new ArrayList<>(MESSAGES);
    }

    /** "open" / "close <code>" per connection, in order. */
    public static synchronized List<String> events() {
        return new ArrayList<>(EVENTS);
    }

    public static synchronized int openConnections() {
        return server == null ? 0 : server.getConnections().size();
    }

    /** Closes every open connection from the server side with the given close code. */
    public static void closeAll(int code) {
        ReportSocket s;
        synchronized (ReportSocket.class) {
            s = server;
        }
        if (s != null) for (WebSocket c : s.getConnections()) c.close(code, "stand-in closes");
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        synchronized (ReportSocket.class) {
            EVENTS.add("open");
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        synchronized (ReportSocket.class) {
            EVENTS.add("close " + code);
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        synchronized (ReportSocket.class) {
            MESSAGES.add(message);
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        System.out.println("[stand-in] status socket: " + ex);
    }

    @Override
    public void onStart() {
    }
}

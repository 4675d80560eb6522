// Stand-in for the backend (sign-in and billing service) that the SDK's code calls: the server itself,
// its HTTP plumbing and the calls tests make on it. Not the real service.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;

/**
 * The stand-in backend. {@link #start()} serves HTTPS on 127.0.0.1:443 and HTTP on 127.0.0.1:80 for
 * every host the code names (point them here with -Djdk.net.hosts.file); the key store comes from
 * -Dstandin.keystore (PKCS12, password -Dstandin.keystore.password, default "changeit").
 */
public final class StandIn {
    private StandIn() {
    }

    static final String OB_KEY = "YOUR_SIGN_KEY";      // com.obmetro ResponseData.validateSign
    static final String OKXX_KEY = "YOUR_SIGN_SECRET"; // okxx HttpTaskHelper.verifySign

    static final List<String> HOSTS = Arrays.asList("sdk-api.example", "api.sdk.example", "apithirdly.example",
            "apicenter.example", "api.sdkservice.example", "sdk-pay.example", "api.example", "pay.example",
            "api.gamesdk.example", "api.okxx.example", "mpwx.wxcode.example", "api.253.com");

    private static HttpsServer https;
    private static HttpServer http;
    private static ExecutorService pool;

    // ================================================================ public API for tests
    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() {
        if (https != null) return;
        if (System.getProperty("standin.started") != null) {
            System.out.println("[stand-in] already started by another class loader of this JVM");
            return;
        }
        try {
            // the store's seeding runs before any request: two first requests at once would both start it
            Store.SETTINGS.size();
            pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in");
                t.setDaemon(true);
                return t;
            });
            InetAddress lo = InetAddress.getByName(System.getProperty("standin.address", "127.0.0.1"));
            HttpsServer s = HttpsServer.create(new InetSocketAddress(lo, 443), 64);
            s.setHttpsConfigurator(configurator(sslContext()));
            HttpServer p = HttpServer.create(new InetSocketAddress(lo, 80), 64);
            for (HttpServer srv : new HttpServer[]{s, p}) {
                srv.createContext("/", StandIn::exchange);
                srv.setExecutor(pool);
                srv.start();
            }
            https = s;
            http = p;
            ReportSocket.startOnce();
            System.setProperty("standin.started", "1");
            System.out.println("[stand-in] backend listening on " + lo.getHostAddress() + ":443 (https) and :80 (http)");
        } catch (Exception e) {
            throw new IllegalStateException("stand-in backend could not start: " + e, e);
        }
    }

    public static synchronized void stop() {
        if (https != null) https.stop(0);
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        https = null;
        http = null;
        System.clearProperty("standin.started");
    }

    /** The last SMS code issued for phone (null if none is pending). */
    public static String lastSmsCode(String phone) {
        synchronized (Store.class) {
            String[] c = Store.SMS.get(phone);
            return c == null ? null : c[0];
        }
    }

    /** Marks an order paid (the only way an order becomes paid). Returns false for an unknown order. */
    public static boolean markOrderPaid(String cno) {
        synchronized (Store.class) {
            Store.Order o = Store.ORDERS.get(cno);
            if (o == null) return false;
            o.status = 2;
            return true;
        }
    }

    public static Store.Order order(String cno) {
        synchronized (Store.class) {
            return Store.ORDERS.get(cno);
        }
    }

    public static List<Store.Order> orders() {
        synchronized (Store.class) {
            return new ArrayList<>(Store.ORDERS.values());
        }
    }

    public static Store.Account account(String usernameOrPhoneOrUid) {
        synchronized (Store.class) {
            Store.Account a = Store.byName(usernameOrPhoneOrUid);
            if (a == null) a = Store.byPhone(usernameOrPhoneOrUid);
            return a != null ? a : Store.byUid(usernameOrPhoneOrUid);
        }
    }

    /** Registers an account directly (as if it had signed up earlier). */
    public static Store.Account addAccount(String username, String password, String phone) {
        return Store.create(username, password, phone == null ? "" : phone, phone == null ? "user" : "phone");
    }

    /** Gives the account a real-name record (as if it had been verified earlier), born on birthDate (yyyyMMdd). */
    public static void realName(Store.Account a, String cname, String birthDate) {
        synchronized (Store.class) {
            a.cname = cname;
            a.idcard = Store.idNumber(birthDate);
            a.age = Store.ageOf(a.idcard);
        }
    }

    /** A fresh sign-in token for the account (as an earlier login would have left on the device). */
    public static String issueToken(Store.Account a) {
        return Store.issueToken(a);
    }

    public static void addProduct(String id, String name, String priceYuan, String summary, String gold) {
        Store.Product p = new Store.Product();
        p.id = id;
        p.name = name;
        p.price = priceYuan;
        p.summary = summary == null ? "" : summary;
        p.gold = gold == null ? "" : gold;
        synchronized (Store.class) {
            Store.PRODUCTS.put(id, p);
        }
    }

    /** A message for one user (uid) or, with uid null, for every user. Type 0 = HTML, 1 = gift JSON. */
    public static String addMessage(String uid, int type, String title, String content) {
        Store.Message m = new Store.Message();
        m.uid = uid == null ? "" : uid;
        m.type = type;
        m.title = title;
        m.content = content;
        m.digest = content.length() > 30 ? content.substring(0, 30) : content;
        synchronized (Store.class) {
            Store.MESSAGES.add(m);
        }
        return m.id;
    }

    public static boolean messageRead(String messageId, String uid) {
        synchronized (Store.class) {
            for (Store.Message m : Store.MESSAGES) if (m.id.equals(messageId)) return m.readBy.contains(uid);
        }
        return false;
    }

    public static String addNotice(String content) {
        Store.Notice n = new Store.Notice();
        n.content = content;
        synchronized (Store.class) {
            Store.NOTICES.add(n);
        }
        return n.id;
    }

    /** Removes every notice (so a test's notice does not reach later logins). */
    public static void clearNotices() {
        synchronized (Store.class) {
            Store.NOTICES.clear();
        }
    }

    /** okxx login-screen contents ({site, content}), e.g. site "login_before_minor_policy". */
    public static void addSdkContent(String site, String content) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("site", site);
        m.put("content", content);
        synchronized (Store.class) {
            Store.SDK_CONTENT.add(m);
        }
    }

    /**
     * Game settings: latestAppVersion ("1.0") and latestVersionCode ("1"), the versions below which an app gets a
     * forced update (com.obmetro / okxx), updateContent, hideSubject, initStatus, initStatusMsg, h5LoginLink, ageType,
     * rebateStatus, hid, thirdPayStatus, exchangeAmounts ("10,30"), guestTrialMinutes, termsTitle, termsText,
     * rebateOpen (the open rebate blocks: "1,2" = level and recharge; 3 = power).
     */
    public static void setting(String key, String value) {
        synchronized (Store.class) {
            Store.SETTINGS.put(key, value);
        }
    }

    /** The init switches (isLoginOpen, isGiftOpen, isFloatOpen, isCenterOpen, floatName, isAntiAddiction, logo). */
    public static void sdkConfig(String key, Object value) {
        synchronized (Store.class) {
            Store.SDK_CONFIG.put(key, value);
        }
    }

    /** Fixes the server's clock (epoch millis; null = real time). Affects ages and play-time rules. */
    public static void setTime(Long epochMillis) {
        Store.fixedMillis = epochMillis;
    }

    /** The bytes of the update file it serves under /update/file/. */
    public static byte[] updateFile() {
        return Store.updateFile.clone();
    }

        /** A valid Chinese resident ID number for a birth date yyyyMMdd. */
    public static String idNumber(String birthDate) {
        return Store.idNumber(birthDate);
    }

    public static List<Map<String, String>> crashReports() {
        synchronized (Store.class) {
            return new ArrayList<>(Store.CRASHES);
        }
    }

    public static List<Map<String, String>> activations() {
        synchronized (Store.class) {
            return new ArrayList<>(Store.ACTIVATIONS);
        }
    }

    /** Role, ad, register, gift and pay-result reports, each with "_kind". */
    public static List<Map<String, String>> reports() {
        synchronized (Store.class) {
            return new ArrayList<>(Store.REPORTS);
        }
    }

    public static List<Store.Role> roles() {
        synchronized (Store.class) {
            return new ArrayList<>(Store.ROLES.values());
        }
    }

    public static Store.RebateState rebateState(String uid, String serverId, String roleId) {
        return Store.rebate(uid, serverId, roleId);
    }

    /** Command-line start: serves until the process is stopped. */
    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    // ================================================================ TLS
    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("standin.keystore", "target/standin-tls/server.p12");
        char[] pw = System.getProperty("standin.keystore.password", "changeit").toCharArray();
        // Robolectric puts Conscrypt first; a JDK HttpsServer whose engine comes from it never completes
        // a handshake. Take it out while the context makes its first engine, then put it back.
        Provider[] all = Security.getProviders();
        int pos = -1;
        Provider conscrypt = null;
        for (int i = 0; i < all.length; i++) {
            if ("Conscrypt".equals(all[i].getName())) {
                conscrypt = all[i];
                pos = i + 1;
            }
        }
        if (conscrypt != null) Security.removeProvider("Conscrypt");
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(path)) {
                ks.load(in, pw);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            ctx.createSSLEngine();
            return ctx;
        } finally {
            if (conscrypt != null) Security.insertProviderAt(conscrypt, pos);
        }
    }

    /**
     * With Conscrypt installed (Robolectric), JSSE's handshake takes its key-exchange algorithms from
     * Conscrypt and fails on X25519 ("Could not generate XDH keypair"). Then this server offers TLS 1.2
     * with RSA key exchange only, which needs no such key pair; without Conscrypt it keeps the defaults.
     */
    private static HttpsConfigurator configurator(SSLContext ctx) {
        return new HttpsConfigurator(ctx) {
            @Override
            public void configure(HttpsParameters params) {
                SSLParameters sp = ctx.getDefaultSSLParameters();
                if (Security.getProvider("Conscrypt") != null) {
                    List<String> rsa = new ArrayList<>();
                    for (String c : ctx.getSupportedSSLParameters().getCipherSuites())
                        if (c.startsWith("TLS_RSA_WITH_AES_") && c.endsWith("GCM_SHA256") || c.endsWith("GCM_SHA384") && c.startsWith("TLS_RSA_"))
                            rsa.add(c);
                    sp.setProtocols(new String[]{"TLSv1.2"});
                    sp.setCipherSuites(rsa.toArray(new String[0]));
                }
                params.setSSLParameters(sp);
            }
        };
    }

    // ================================================================ HTTP plumbing
    /** One request: host, path, query (ct/ac), and every parameter (query, then form or JSON body). */
    static final class Req {
        String method, host, path, body;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, String> headers = new LinkedHashMap<>();

        /** The first non-empty parameter among the names. */
        String p(String... names) {
            for (String n : names) {
                String v = params.get(n);
                if (v != null && !v.trim().isEmpty()) return v.trim();
            }
            return "";
        }

        String ct() {
            return query.getOrDefault("ct", "");
        }

        String ac() {
            return query.getOrDefault("ac", "");
        }
    }

    /** A reply: status, content type and body. */
    static final class Resp {
        int status = 200;
        String type = "application/json;charset=utf-8";
        byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        static Resp json(Object o) {
            Resp r = new Resp();
            r.body = Json.write(o).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Resp html(String title, String bodyHtml) {
            Resp r = new Resp();
            r.type = "text/html;charset=utf-8";
            r.body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                    + bodyHtml + "</body></html>").getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Resp status(int code, String text) {
            Resp r = new Resp();
            r.status = code;
            r.type = "text/plain;charset=utf-8";
            r.body = text.getBytes(StandardCharsets.UTF_8);
            return r;
        }
    }

    /** A refusal with a code and message, turned into the stack's error envelope. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return m;
    }

    /** The com.obmetro envelope: {code:0, msg, data:{..., time, sign}}. */
    static Resp obOk(Map<String, Object> data, String msg) {
        data.put("time", String.valueOf(Store.now() / 1000));
        data.put("sign", Json.sign(data, OB_KEY));
        return Resp.json(map("code", 0, "msg", msg, "data", data));
    }

    /** The okxx envelope: {state:1, code:0, msg, data:{..., time, sign}}; errors {state:0, code, msg}. */
    static Resp okxxOk(Map<String, Object> data, String msg) {
        data.put("time", String.valueOf(Store.now() / 1000));
        data.put("sign", Json.sign(data, OKXX_KEY));
        return Resp.json(map("state", 1, "code", 0, "msg", msg, "data", data));
    }

    private static void exchange(HttpExchange ex) {
        Resp r;
        Req q = new Req();
        try {
            q.method = ex.getRequestMethod();
            String host = ex.getRequestHeaders().getFirst("Host");
            q.host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            q.path = ex.getRequestURI().getRawPath();
            ex.getRequestHeaders().forEach((k, v) -> q.headers.put(k.toLowerCase(), v.get(0)));
            parseForm(ex.getRequestURI().getRawQuery(), q.query);
            q.params.putAll(q.query);
            q.body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            if (q.body.trim().startsWith("{")) q.params.putAll(Json.parseFlat(q.body));
            else {
                Map<String, String> form = new LinkedHashMap<>();
                parseForm(q.body, form);
                q.params.putAll(form);
            }
            r = route(q);
        } catch (Throwable t) {
            t.printStackTrace();
            r = Resp.status(500, "Internal Server Error: " + t);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", r.type);
            r.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
            boolean head = "HEAD".equals(q.method);
            ex.sendResponseHeaders(r.status, head ? -1 : r.body.length);
            if (!head) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(r.body);
                }
            }
        } catch (Exception e) {
            // client went away
        } finally {
            ex.close();
        }
    }

    private static Resp route(Req q) {
        if (!HOSTS.contains(q.host)) return Resp.status(404, "unknown host " + q.host);
        if (q.host.equals("api.okxx.example")) return OkxxApi.handle(q);
        if (q.host.equals("api.253.com")) return ShanYanApi.handle(q); // one-key login (mobile query)
        if (q.host.equals("api.example") && (q.path.endsWith("/time_new.php") || q.path.endsWith("/index_new.php")))
            return OkxxApi.anti(q);
        if (q.host.equals("mpwx.wxcode.example")) return ObmetroApi.wxCode(q);
        if (q.host.equals("api.example") && q.p("s").startsWith("PayApi.")) return ObmetroApi.payPage(q); // okxx pay page
        if (q.host.equals("pay.example"))
            return ObmetroApi.payPage(q);
        return ObmetroApi.handle(q);
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) bo.write(b, 0, n);
        return bo.toByteArray();
    }

    /** k=v&k=v; the first value of a repeated key wins; values that are not url-encoded are kept as sent. */
    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = dec(i < 0 ? pair : pair.substring(0, i));
            String v = i < 0 ? "" : dec(pair.substring(i + 1));
            into.putIfAbsent(k, v);
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}

// Stand-in for the ShanYan (chuanglan / 253.com) one-key login server (host api.253.com): turns the token
// of the one-key login SDK stand-in into the phone it names, DES-encrypted with the app's key, and lets
// that phone sign in once with an empty code right after (ObmetroApi's free login asks useNamedPhone).
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import standin.StandIn.Req;
import standin.StandIn.Resp;

import static standin.StandIn.map;

public final class ShanYanApi {
    private ShanYanApi() {
    }

    static final long NAMED_FOR_MILLIS = 5 * 60 * 1000;
    static final Map<String, String> APPS = new LinkedHashMap<>(); // appId -> appKey, seeded by Store
    static final Set<String> USED_TOKENS = new HashSet<>();
    static final Map<String, Long> NAMED = new LinkedHashMap<>(); // phone -> when the mobile query named it
    private static final Pattern PART = Pattern.compile("name=\"([^\"]*)\"\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n(.*?)\\r\\n",
            Pattern.DOTALL);

    static Resp handle(Req q) {
        if (q.headers.getOrDefault("content-type", "").startsWith("multipart/form-data")) {
            Matcher m = PART.matcher(q.body);
            Map<String, String> form = new LinkedHashMap<>();
            while (m.find()) StandIn.parseForm(m.group(1) + "=" + m.group(2), form);
            q.params.putAll(form);
        }
        String appId = q.p("appId");
        String[] t;
        try {
            t = new String(Base64.getUrlDecoder().decode(q.p("token")), StandardCharsets.UTF_8).split(":");
        } catch (IllegalArgumentException e) {
            t = new String[0];
        }
        synchronized (Store.class) {
            String key = APPS.get(appId);
            if (key == null) return fail(403000, "unknown appId");
            if (t.length != 3 || !t[0].equals(appId) || !t[1].matches("1\\d{10}") || !USED_TOKENS.add(q.p("token")))
                return fail(400001, "invalid token");
            NAMED.put(t[1], Store.now());
            return Resp.json(map("code", 200000, "msg", "success",
                    "data", map("tradeNo", Store.nextId(), "mobileName", encrypt(t[1], key))));
        }
    }

    /** True once for a phone the mobile query named within the last minutes. */
    static boolean useNamedPhone(String phone) {
        synchronized (Store.class) {
            Long at = NAMED.remove(phone);
            return at != null && Store.now() - at <= NAMED_FOR_MILLIS;
        }
    }

    private static Resp fail(int code, String msg) {
        return Resp.json(map("code", code, "msg", msg));
    }

    private static String encrypt(String text, String key) {
        try {
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8), "DES"));
            return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

// Stand-in for the backend (sign-in and billing service): JSON writing and the response signature.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes JSON the way Android's org.json writes it back (insertion order, no spaces, '/' escaped as
 * "\/"), so that a nested value the client reads with optString() is the same text the signature was
 * computed over.
 */
public final class Json {
    private Json() {
    }

    public static String write(Object v) {
        StringBuilder sb = new StringBuilder();
        write(sb, v);
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private static void write(StringBuilder sb, Object v) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                str(sb, e.getKey());
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof List) {
            sb.append('[');
            boolean first = true;
            for (Object o : (List<Object>) v) {
                if (!first) sb.append(',');
                first = false;
                write(sb, o);
            }
            sb.append(']');
        } else if (v instanceof Integer || v instanceof Long || v instanceof Boolean) {
            sb.append(v);
        } else if (v instanceof Number) {
            double d = ((Number) v).doubleValue();
            // A Float is widened to double before it is written, so 0.1f comes out as
            // 0.10000000149011612, and NaN or an infinity is written bare as NaN or Infinity.
            // Android's org.json writes a non-integral Number with the number's own toString(),
            // which gives 0.1, and it rejects NaN and infinities.
            sb.append(d == (long) d ? Long.toString((long) d) : Double.toString(d));
        } else {
            str(sb, v.toString());
        }
    }

    private static void str(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': case '\\': case '/': sb.append('\\').append(c); break;
                case '\t': sb.append("\\t"); break;
                case '\b': sb.append("\\b"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\f': sb.append("\\f"); break;
                default:
                    if (c <= 0x1F) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        sb.append('"');
    }

    /** What the client's optString(key) gives for a value of a data object. */
    static String asText(Object v) {
        if (v == null) return "null";
        if (v instanceof String) return (String) v;
        return write(v);
    }

    /**
     * The signature both stacks check: md5 hex of the non-empty values (except "sign") in ascending
     * key order, followed by the stack's key.
     */
    public static String sign(Map<String, Object> data, String key) {
        List<String> keys = new ArrayList<>(data.keySet());
        keys.remove("sign");
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            String t = asText(data.get(k));
            if (!t.isEmpty()) sb.append(t);
        }
        return md5(sb.append(key).toString());
    }

    public static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    public static String md5(byte[] b) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(b);
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Flat reading of a JSON object body (the anti-addiction calls): every member as text. */
    static Map<String, String> parseFlat(String body) {
        Map<String, String> m = new LinkedHashMap<>();
        try {
            JsonObject o = JsonParser.parseString(body).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                JsonElement v = e.getValue();
                m.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } catch (RuntimeException ignored) {
            // not a JSON object: no parameters
        }
        return m;
    }
}

/*
 * String-to-string HashMap of request parameters whose putIfNotEmpty skips null or empty keys and
 * values, so absent fields are left out entirely.
 */
package okxx.http;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 请求参数表：key -> value
 */
public class RequestParams extends HashMap<String, String> {

    public RequestParams() {
        super();
    }

    /**
     * 值为空时不加入参数表
     */
    public void putIfNotEmpty(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            put(key, value);
        }
    }
}

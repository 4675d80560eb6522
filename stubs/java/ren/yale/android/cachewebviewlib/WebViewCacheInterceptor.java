// Stand-in for the vendor library (CacheWebView, ren.yale.android.cachewebviewlib); not the vendor's code.
// Holds the context it is built with; it keeps no cache of its own.
package ren.yale.android.cachewebviewlib;

import android.content.Context;

public class WebViewCacheInterceptor {
    public final Context context;

    WebViewCacheInterceptor(Builder builder) {
        this.context = builder.context;
    }

    public static class Builder {
        final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }
}

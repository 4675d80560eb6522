// Stand-in for the vendor library (CacheWebView, ren.yale.android.cachewebviewlib); not the vendor's code.
// It records the URLs handed to it for caching once init has run, and does nothing before that.
// It does not load pages itself: the host WebView loads every URL it passes here.
package ren.yale.android.cachewebviewlib;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public class WebViewCacheInterceptorInst {
    private static final WebViewCacheInterceptorInst INSTANCE = new WebViewCacheInterceptorInst();

    public WebViewCacheInterceptor interceptor;
    /** Every URL handed to loadUrl after init, in order. */
    public final List<String> urls = new ArrayList<>();
    public String userAgent;

    public static WebViewCacheInterceptorInst getInstance() {
        return INSTANCE;
    }

    public void init(WebViewCacheInterceptor.Builder builder) {
        interceptor = new WebViewCacheInterceptor(builder);
    }

    public void loadUrl(String url, String userAgent) {
        if (interceptor == null) {
            return;
        }
        this.userAgent = userAgent;
        urls.add(url);
    }

    /**
     * The webView argument is ignored here, while the library's version loads the URL into that
     * WebView itself.
     */
    public void loadUrl(WebView webView, String url) {
        if (interceptor == null) {
            return;
        }
        urls.add(url);
    }
}

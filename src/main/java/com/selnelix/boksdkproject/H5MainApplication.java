package com.selnelix.boksdkproject;

import android.app.Application;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

/**
 * H5壳的Application：初始化H5MainActivity使用的WebView缓存组件。
 * It runs in every process and before BOkApplication sets up the SDK, so it uses no SDK state.
 */
public class H5MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化缓存组件, H5MainActivity通过它加载页面资源
        WebViewCacheInterceptorInst.getInstance().init(new WebViewCacheInterceptor.Builder(this));
    }
}

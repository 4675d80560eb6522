/*
 * Host Application that forwards attachBaseContext and onCreate to the initialization hooks
 * inherited from OkAdApplication. In onCreate it then sets up the WebView cache interceptor
 * singleton from this Application, before any activity starts.
 */
package com.selnelix.boksdkproject;

import android.content.Context;

import com.obmetro.OkAdApplication;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

/**
 * H5壳的Application：调用OkAdApplication的广告统计/OAID初始化，并初始化H5MainActivity使用的WebView缓存组件。
 * It runs in every process and before BOkApplication sets up the okxx SDK, so it uses no okxx state.
 */
public class H5MainApplication extends OkAdApplication {

    //广告统计与OAID: OkAdApplication的初始化方法需由宿主Application调用
    @Override
    protected void attachBaseContext(Context base) {
        initAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        // Inherited initialization runs first, then the cache interceptor; onCreate runs once per
        // process, so the singleton is set up once per process.
        initOnCreate();
        //初始化缓存组件, H5MainActivity通过它加载页面资源
        WebViewCacheInterceptorInst.getInstance().init(new WebViewCacheInterceptor.Builder(this));
    }
}

/*
 * Holds the process-wide SdkCallback and creates a BOkSdk lazily with double-checked locking on
 * the volatile field. getSdkCallback runs init first, so it returns a created instance even when
 * init was never called.
 */
package okxx.core;

import com.obmetro.selnelix.in.BOkSdk;

import okxx.sdk.SdkCallback;

/**
 * 注册SDK接口的实现（BOkSdk），在Application.attachBaseContext中调用
 */
public class SdkBootstrap {

    public static volatile SdkCallback sdkCallback;

    public static void init() {
        if (sdkCallback == null) {
            synchronized (SdkBootstrap.class) {
                if (sdkCallback == null) {
                    sdkCallback = new BOkSdk();
                }
            }
        }
    }

    public static SdkCallback getSdkCallback() {
        init();
        return sdkCallback;
    }
}

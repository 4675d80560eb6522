/*
 * Work run once when the SDK starts: it triggers the activation-login report and then starts the
 * OkQiyuSdk plugin when one is present. Both receive the application context, so they hold no
 * reference to the caller's activity.
 */
package com.obmetro.sdk.handler;

import android.content.Context;

import com.obmetro.sdk.plugin.qiyu.OkQiyuSdk;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.reflect.OkReflectHelper;

/**
 * 初始化时顺带执行的工作：激活登录上报、客服插件初始化
 */
public class SdkInitHandler {

    public static void init(final Context context) {
        OkLogger.d("SdkInitHandler init() is called");
        // The application context outlives any activity passed in, which is why it, and not the
        // argument, goes to the plugin.
        final Context appCtx = context.getApplicationContext();

        // 激活登录上报（已上报过则跳过）
        ActivateLoginFlagHandler.activate(appCtx);

        // 客服插件
        OkQiyuSdk qiyuSdk = OkReflectHelper.getQiyuSdk();
        // getQiyuSdk() can return null, so init is skipped when no plugin object is found.
        if (qiyuSdk != null) {
            qiyuSdk.init(appCtx);
        }
    }
}

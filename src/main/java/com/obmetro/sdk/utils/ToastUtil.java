/*
 * Shows short toasts, either from a string-resource name or from literal text, always creating
 * them on the main thread.
 */
package com.obmetro.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastUtil {

    /**
     * 按字符串资源名显示提示
     */
    public static void show(Context context, String stringResName) {
        if (context == null) {
            return;
        }
        String msg = ResourceUtil.getStringByName(context, stringResName);
        if (TextUtils.isEmpty(msg)) {
            // When no string resource matches, the name itself is shown, so plain text passed here
            // still appears.
            msg = stringResName;
        }
        showRawMsg(context, msg);
    }

    /**
     * 直接显示文字
     */
    public static void showRawMsg(final Context context, final String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Toast.makeText needs a Looper thread, so on any other thread the call is posted to the
        // main looper instead of run directly.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}

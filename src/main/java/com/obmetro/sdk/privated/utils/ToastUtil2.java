/*
 * Shows a toast on the activity's UI thread, so it can be called from any thread. An empty message
 * or a null activity shows nothing.
 */
package com.obmetro.sdk.privated.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil2 {
    public static void showToast(final Activity activity, final String message, final boolean... longtime) {
        if (TextUtils.isEmpty(message)) return;

        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With no extra argument, or with false, the short duration is used; only a
                    // first argument of true selects the long one.
                    Toast.makeText(activity, message, longtime.length > 0 && longtime[0] ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}

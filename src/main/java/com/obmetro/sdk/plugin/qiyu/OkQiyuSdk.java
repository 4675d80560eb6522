/*
 * Customer-service contract: initialization, logout, intent handling, opening the service window
 * with a fee value, and exposing the current user id.
 */
package com.obmetro.sdk.plugin.qiyu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface OkQiyuSdk {

    void init(Context context);

    void logout(Context context);

    void onNewIntent(Intent intent, Activity activity);

    void showCustomerServiceWindow(Context context, String total_fee);

    String getUserId();

}

/*
 * Declares a customer-service SDK's calls: init, opening its window with an extra string, logout,
 * and forwarding new intents.
 */
package okxx.qiyu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface CustomerServiceSdk {
    void init(Context context);

    void showCustomerServiceWindow(Context context, String extra);

    void logout(Context context);

    void onNewIntent(Intent intent, Activity activity);
}

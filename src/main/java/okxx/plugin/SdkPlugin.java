/*
 * Declares the callbacks a host passes on to a pluggable SDK. These cover Activity lifecycle
 * events, init, login and register, and payment. They also cover role creation, level change and
 * login reports, permission and activity results, new intents, and application creation and
 * base-context attachment. Nothing in the interface fixes the order of these calls.
 */
package okxx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obmetro.sdk.entity.OkRoleEntity;

import okxx.model.PayInfo;

public interface SdkPlugin {
    void onPause(Activity activity);

    void onResume(Activity activity);

    void onCreate(Activity activity, Bundle bundle);

    void login(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void init(Activity activity);

    void onBackPressed(Activity activity);

    void onDestroy(Activity activity);

    void onStop(Activity activity);

    void register(Activity activity);

    /**
     * The application is typed Object, so an implementation must cast it before using it as an
     * Application.
     */
    void attachBaseContext(Object application, Context base);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Called for a paid order: the pay info, the SDK order id and the paid price.
     */
    void pay(Context context, PayInfo payInfo, String okOrderId, String price);

    void sendRoleCreateData(Activity activity, OkRoleEntity okRoleEntity);

    void sendRoleLevelUpdateData(Activity activity, OkRoleEntity okRoleEntity);

    void sendRoleLoginData(Activity activity, OkRoleEntity okRoleEntity);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onApplicationCreate(Object application);
}

/*
 * Declares the entry points a game host drives: setup, account, payment, role reporting, a few
 * pages, and forwarding of Activity lifecycle events. Asynchronous results come back through the
 * typed Callback argument rather than as return values. That argument is Void when only success or
 * failure matters, and Bundle or UserInfo when data is returned. Payment, role and page calls take
 * no Callback, so nothing in this contract reports their outcome.
 */
package okxx.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import okxx.model.Callback;
import okxx.model.PayInfo;
import okxx.model.RoleInfo;
import okxx.model.UserInfo;

/**
 * SDK对游戏提供的接口：初始化、登录、支付、角色上报、生命周期等
 */
public interface SdkCallback {

    void onInit(Activity activity, Callback<Void> callback);

    void onInitWithResult(Activity activity, Callback<Bundle> callback);

    void onLogin(Activity activity, Callback<UserInfo> callback);

    void onLogout(Context context, Callback<Void> callback);

    void onAccountSwitch(Context context, Callback<Void> callback);

    void onPayRequest(Activity activity, PayInfo info);

    void onRoleInfo(Activity activity, RoleInfo roleInfo);

    void onQueryAge(Activity activity, Callback<Bundle> callback);

    void onExitGame(Activity activity);

    /**
     * This is the only call in the contract that returns a value, so the host learns the result of
     * a back press directly.
     */
    boolean onBackPressed(Activity activity);

    void onShowPayInfo(Activity activity);

    void onOpenGamePage(Activity activity);

    /**
     * Takes the same three arguments as Activity.onRequestPermissionsResult, so a host can pass
     * its own callback's values straight through.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityAttached(Activity activity);

    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);
}

/*
 * Forwards every SdkCallback call unchanged to the instance from SdkBootstrap. That instance is
 * fetched again on each call, so the dispatcher keeps no reference of its own. The two init entry
 * points first start the OAID SDK, once per dispatcher and guarded by oaidStarted, and only then
 * delegate. onBackPressed returns the delegate's answer as is.
 */
package okxx.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import okxx.mdid.MdidSdk;
import okxx.model.Callback;
import okxx.model.PayInfo;
import okxx.model.RoleInfo;
import okxx.model.UserInfo;
import okxx.reflect.ReflectHelper;
import okxx.sdk.SdkCallback;

/**
 * 游戏调用SDK的入口（BOkApplication.sdkDispatcher）：把游戏的调用转交给SdkBootstrap注册的SdkCallback
 */
public class SdkDispatcher implements SdkCallback {

    public final Context context;

    /**
     * Set before the MdidSdk lookup, so later init calls don't retry when the SDK is missing or
     * InitSdk fails.
     */
    public boolean oaidStarted = false;

    public SdkDispatcher(Context context) {
        this.context = context;
    }

    /**
     * Goes through getSdkCallback, which runs SdkBootstrap.init, so the first forwarded call
     * creates the BOkSdk if nothing else has.
     */
    public SdkCallback getSdk() {
        return SdkBootstrap.getSdkCallback();
    }

    /**
     * 首次初始化时获取OAID，获取后进行设备激活
     */
    public void startOaid() {
        if (oaidStarted) {
            return;
        }
        oaidStarted = true;
        // A null result means no OAID SDK is started, and init carries on normally.
        MdidSdk mdidSdk = ReflectHelper.getMdidSdk();
        if (mdidSdk != null) {
            // Uses the context given to the constructor, not the activity passed to onInit.
            mdidSdk.InitSdk(context);
        }
    }

    @Override
    public void onInit(Activity activity, Callback<Void> callback) {
        // OAID startup comes before delegation, so the delegate's init runs after the OAID SDK has
        // been asked to start.
        startOaid();
        getSdk().onInit(activity, callback);
    }

    @Override
    public void onInitWithResult(Activity activity, Callback<Bundle> callback) {
        // Same order as onInit; whichever init variant runs first starts OAID, and the other then
        // skips it.
        startOaid();
        getSdk().onInitWithResult(activity, callback);
    }

    @Override
    public void onLogin(Activity activity, Callback<UserInfo> callback) {
        getSdk().onLogin(activity, callback);
    }

    /**
     * The parameter shadows the context field, so the caller's context is what gets passed on.
     */
    @Override
    public void onLogout(Context context, Callback<Void> callback) {
        getSdk().onLogout(context, callback);
    }

    @Override
    public void onAccountSwitch(Context context, Callback<Void> callback) {
        getSdk().onAccountSwitch(context, callback);
    }

    @Override
    public void onPayRequest(Activity activity, PayInfo info) {
        getSdk().onPayRequest(activity, info);
    }

    @Override
    public void onRoleInfo(Activity activity, RoleInfo roleInfo) {
        getSdk().onRoleInfo(activity, roleInfo);
    }

    @Override
    public void onQueryAge(Activity activity, Callback<Bundle> callback) {
        getSdk().onQueryAge(activity, callback);
    }

    @Override
    public void onExitGame(Activity activity) {
        getSdk().onExitGame(activity);
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        // The delegate decides whether the back press was consumed; its result is returned
        // unchanged.
        return getSdk().onBackPressed(activity);
    }

    @Override
    public void onShowPayInfo(Activity activity) {
        getSdk().onShowPayInfo(activity);
    }

    @Override
    public void onOpenGamePage(Activity activity) {
        getSdk().onOpenGamePage(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        getSdk().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityAttached(Activity activity) {
        getSdk().onActivityAttached(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        getSdk().onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        getSdk().onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        getSdk().onActivityResumed(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getSdk().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        getSdk().onNewIntent(intent);
    }

    @Override
    public void onPause(Activity activity) {
        getSdk().onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        getSdk().onResume(activity);
    }

    @Override
    public void onStop(Activity activity) {
        getSdk().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        getSdk().onDestroy(activity);
    }
}

/*
 * Adapts SdkApi to one OkSDK instance, passing every interface call straight to OkSDK with the
 * same arguments. Apart from creating that instance, it keeps no state and checks nothing, so
 * argument rules and call order are those of OkSDK. Three interface methods differ from a
 * same-name pass-through: login uses OkSDK's UI login, setLogoutListener goes to registerLogout,
 * and hasExitGameDiaolg answers without asking OkSDK.
 */
package com.obmetro.common.impl.selnelix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obmetro.common.api.SdkApi;
import com.obmetro.sdk.OkSDK;
import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.OkInitEntity;
import com.obmetro.sdk.entity.OkPayEntity;
import com.obmetro.sdk.entity.OkRoleEntity;
import com.obmetro.sdk.entity.response.ResponseBindData;
import com.obmetro.sdk.entity.response.ResponseLoginData;

public class SelneLixSdk implements SdkApi {

    /**
     * The one OkSDK behind every call, created in the constructor; replacing it would route later
     * calls to a different instance than the one init was given.
     */
    public OkSDK okSdk;

    public SelneLixSdk(){
        okSdk = new OkSDK();
    }

    @Override
    public void init(Activity activity, OkInitEntity initEntity, OkCallback<Void> listener) {
        okSdk.init(activity, initEntity, listener);
    }

    @Override
    public void loginByGuest(Activity activity, OkCallback<ResponseLoginData> callback) {
        okSdk.loginByGuest(activity, callback);
    }

    @Override
    public void login(Activity activity, OkCallback<ResponseLoginData> listener) {
        // Maps to OkSDK's UI-based login, unlike loginByGuest, which goes to OkSDK's guest login.
        okSdk.loginWithUI(activity, listener);
    }

    @Override
    public void logOut(Context context, OkCallback<Void> callback) {
        okSdk.logOut(context, callback);
    }

    @Override
    public void setLogoutListener(Context context, OkCallback<Void> callback) {
        // The callback is handed to OkSDK's registerLogout and is not kept in this class.
        okSdk.registerLogout(context, callback);
    }

    @Override
    public void pay(final Activity activity, OkPayEntity payEntity, final OkCallback<Void> payCallback) {
        // payEntity and payCallback reach OkSDK unchanged; since the method returns nothing, any
        // result comes back only through payCallback.
        okSdk.pay(activity, payEntity, payCallback);
    }

    @Override
    public void getRealNameInfo(Activity activity, OkCallback<Bundle> realNameCallback) {
        okSdk.getRealNameInfo(activity, realNameCallback);
    }

    @Override
    public void onCreate(Activity activity) {
        // Each lifecycle method hands the same Activity to the OkSDK method of the same name, so
        // the host must call them from its own matching Activity callbacks.
        okSdk.onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        okSdk.onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        okSdk.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        okSdk.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        okSdk.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        okSdk.onDestroy(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results, permission results and new intents are forwarded as they are; the host
        // Activity must route them here for them to reach OkSDK through this class.
        okSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRestart(Activity activity) {
        okSdk.onRestart(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        okSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void handleIntent(Intent intent) {
        okSdk.handleIntent(intent);
    }

    @Override
    public void switchUidByPhone(Activity activity, OkCallback<ResponseLoginData> switchUidCallback) {
        okSdk.switchUidByPhone(activity, switchUidCallback);
    }

    @Override
    public void bindPhone(Activity activity, OkCallback<ResponseBindData> bindPhoneCallback) {
        okSdk.bindPhone(activity, bindPhoneCallback);
    }

    @Override
    public void openUserCenter(Activity activity) {
        okSdk.openUserCenter(activity);
    }

    @Override
    public void openCustomerService(Activity activity) {
        okSdk.openCustomerService(activity);
    }

    @Override
    public void sendRoleLoginData(Activity activity, OkRoleEntity roleEntity) {
        okSdk.sendRoleLoginData(activity, roleEntity);
    }

    @Override
    public void sendRoleCreateData(Activity activity, OkRoleEntity roleEntity) {
        okSdk.sendRoleCreateData(activity, roleEntity);
    }

    @Override
    public void sendRoleLevelUpdateData(Activity activity, OkRoleEntity roleEntity) {
        okSdk.sendRoleLevelUpdateData(activity, roleEntity);
    }

    @Override
    public void showExitGameDialog(Activity activity) {
        okSdk.showExitGameDialog(activity);
    }

    @Override
    public boolean hasExitGameDiaolg() {
        // Always true without asking OkSDK; it is a fixed answer for this implementation, while
        // showExitGameDialog is what shows the dialog through OkSDK.
        return true;
    }

    /**
     * Not part of SdkApi, so callers must hold an SelneLixSdk, not an SdkApi, to use it.
     */
    public void showFloatingWindow(Activity activity) {
        okSdk.showFloatingWindow(activity);
    }
}

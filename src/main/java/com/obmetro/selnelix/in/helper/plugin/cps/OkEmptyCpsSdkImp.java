/*
 * Implements each SdkPlugin callback as a no-op that only writes a debug log line tagged
 * OkEmptyCpsSdkImp, so the host can route lifecycle, account, role and payment calls to a plugin
 * that forwards nothing. No state is kept and no call order is required, so each method stands
 * alone.
 */
package com.obmetro.selnelix.in.helper.plugin.cps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.obmetro.sdk.entity.OkRoleEntity;

import okxx.plugin.SdkPlugin;

/**
 * @Description: 渠道生命周期代理——空实现
 */
public class OkEmptyCpsSdkImp implements SdkPlugin {

    /**
     * The application arrives as Object and is never used or cast here, so any value, including
     * null, is accepted.
     */
    @Override
    public void attachBaseContext(Object application, Context context) {
        Log.d("OkEmptyCpsSdkImp", "Application attachBaseContext: ");
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.d("OkEmptyCpsSdkImp", "onCreate: ");
    }

    @Override
    public void onBackPressed(Activity activity) {
        Log.d("OkEmptyCpsSdkImp", "onBackPressed: ");

    }

    @Override
    public void register(Activity activity) {
        Log.d("OkEmptyCpsSdkImp", "register: ");
    }

    @Override
    public void onPause(Activity activity) {
        Log.d("OkEmptyCpsSdkImp", "onPause: ");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("OkEmptyCpsSdkImp", "onActivityResult: ");
    }

    /**
     * Like init, login and register only log, so a host using this plugin gets no startup or
     * account side effects from these calls.
     */
    @Override
    public void init(Activity activity) {
        Log.d("OkEmptyCpsSdkImp", "init: ");

    }

    @Override
    public void onRestart(Activity activity) {
        Log.d("OkEmptyCpsSdkImp", "onRestart: ");
    }

    @Override
    public void onStop(Activity activity) {
        Log.d("OkEmptyCpsSdkImp", "onStop: ");
    }

    @Override
    public void onStart(Activity activity) {
        Log.d("OkEmptyCpsSdkImp", "onStart: ");

    }

    @Override
    public void login(Activity activity) {
        Log.d("OkEmptyCpsSdkImp", "login: ");

    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d("OkEmptyCpsSdkImp", "onDestroy: ");
    }

    @Override
    public void onResume(Activity activity) {
        Log.d("OkEmptyCpsSdkImp", "onResume: ");
    }

    /**
     * Like the other Activity and Intent callbacks, the argument is ignored and only the method
     * name is logged.
     */
    @Override
    public void onNewIntent(Intent mIntent) {
        Log.d("OkEmptyCpsSdkImp", "onNewIntent: ");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("OkEmptyCpsSdkImp", "onRequestPermissionsResult: ");
    }

    /**
     * The entity's toString is called while building the log message, so messageHelper must be
     * non-null here and in the two role methods that follow, or a NullPointerException escapes to
     * the caller.
     */
    @Override
    public void sendRoleCreateData(Activity activity, OkRoleEntity messageHelper) {
        Log.d("OkEmptyCpsSdkImp", "sendRoleCreateData: " + messageHelper.toString());
    }

    @Override
    public void sendRoleLevelUpdateData(Activity activity, OkRoleEntity messageHelper) {
        Log.d("OkEmptyCpsSdkImp", "sendRoleLevelUpdateData: " + messageHelper.toString());
    }

    @Override
    public void sendRoleLoginData(Activity activity, OkRoleEntity messageHelper) {
        Log.d("OkEmptyCpsSdkImp", "sendRoleLoginData: " + messageHelper.toString());
    }

    @Override
    public void onApplicationCreate(Object application) {
        Log.d("OkEmptyCpsSdkImp", "Application onCreate: ");
    }

    /**
     * Only payInfo is logged; okOrderId and price are ignored, and payInfo must be non-null for
     * the toString call.
     */
    @Override
    public void pay(Context context, okxx.model.PayInfo payInfo, String okOrderId, String price) {
        Log.d("OkEmptyCpsSdkImp", "pay: " + payInfo.toString());
    }


}

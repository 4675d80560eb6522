/*
 * Game-facing SDK calls for setup, login, payment, role reporting, floating window, real-name
 * checks and exit. init asks for permissions first, may start the OAID SDK through reflection, and
 * then runs initOk. initOk caches the init entity in DataCacheHandler and starts an init request
 * whose result reaches the caller through CacheSavePresent. loginWithUI uses token login or a
 * login dialog; after a successful login it checks for a forced update, queries real-name state
 * and queues dialogs in DialogManager. pay is blocked until the real-name flag is stored for the
 * current user id. Each role report sets its type, sends it to the server, caches it, shows the
 * floating window and stores it in a local database.
 */
package com.obmetro.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.dialog.OkBindDialog;
import com.obmetro.sdk.dialog.OkExitDialog;
import com.obmetro.sdk.dialog.OkLoginDialog;
import com.obmetro.sdk.dialog.OkPayWebViewDialog;
import com.obmetro.sdk.dialog.OkPermissionDialog;
import com.obmetro.sdk.dialog.OkRealNameDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.OkInitEntity;
import com.obmetro.sdk.entity.OkPayEntity;
import com.obmetro.sdk.entity.OkRoleEntity;
import com.obmetro.sdk.entity.request.InitRequest;
import com.obmetro.sdk.entity.request.RoleRequest;
import com.obmetro.sdk.entity.response.ResponseBindData;
import com.obmetro.sdk.entity.response.ResponseLoginData;
import com.obmetro.sdk.entity.response.ResponseUserInfo;
import com.obmetro.sdk.handler.CrashCatchHandler;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.handler.DialogManager;
import com.obmetro.sdk.handler.GuestLoginHandler;
import com.obmetro.sdk.handler.OkUserInfoDbHelper;
import com.obmetro.sdk.handler.SdkInitHandler;
import com.obmetro.sdk.handler.TokenLoginHandler;
import com.obmetro.sdk.handler.TpUidHandler;
import com.obmetro.sdk.model.e.RoleInfoModel;
import com.obmetro.sdk.model.init.InitViewModel;
import com.obmetro.sdk.model.init.SelneLixShowInfoModel;
import com.obmetro.sdk.present.cache.CacheSavePresent;
import com.obmetro.sdk.present.forceupdate.OkIsForceUpdatePresenter;
import com.obmetro.sdk.present.realname.RealNameAgePresent;
import com.obmetro.sdk.present.realname.OkQueryRealnameStatePresent;
import com.obmetro.sdk.present.stub.EmptyPresent;
import com.obmetro.sdk.privated.model.RebateInitModel;
import com.obmetro.sdk.privated.rebateconfig.RebateConfig;
import com.obmetro.sdk.privated.rebaterequest.RebateInitRequest;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkAppUtil;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.OkLoginTokenUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.reflect.OkReflectHelper;
import com.obmetro.sdk.windowmanager.FloatingWindowManager;

/**
 * Main entry.
 */
public class OkSDK {
    /**
     * Activity的生命周期.onCreate()
     */
    public void onCreate(Activity activity) {
    }

    /**
     * Initialization Method
     *
     * @param context Context
     * @param entity Initialization parameters
     * @param callback 初始化结果回调
     */
    public void init(Context context, OkInitEntity entity, OkCallback<Void> callback) {

        // The rest of init runs only once permission handling succeeds; a failure stops here and
        // never reaches initOk.
        new OkPermissionDialog().handlePermission(context, new OkCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                // The OAID SDK starts only when the metadata flag is on; getMdidSdk is called
                // twice, and a null result skips InitSdk.
                if (MetadataHelper.isOaidEnable(context)) {
                    OkLogger.logDebug("开启获取oaid");
                    if (null != OkReflectHelper.getMdidSdk()){
                        OkReflectHelper.getMdidSdk().InitSdk(context);
                    }
                }
                // initOk runs whether or not OAID is enabled, so the flag affects only OAID
                // startup.
                initOk(context, entity, callback);
            }

            // A permission failure ends init and is reported to the caller's callback.
            @Override
            public void onFail(OkError error) {
                callback.onFail(error);
            }
        });
    }

    /**
     * This method is public, so calling it directly skips the permission dialog. entity is
     * dereferenced right away, so a null entity throws NullPointerException. The logger is set up
     * first so the debug logs that follow obey the entity's debug flag.
     */
    public void initOk(Context context, OkInitEntity entity, OkCallback<Void> callback) {
        OkLogger.setEnabled(entity.isDebug());
        OkLogger.logDebug("OkSDK init() is called");

        SdkInitHandler.init(context);
        // 缓存初始化参数
        DataCacheHandler.setInitEntity(entity);
        // The crash handler gets the application context rather than the given context.
        CrashCatchHandler.getInstance().init(context.getApplicationContext());
        SelneLixShowInfoModel selneLixShowInfoModel = new SelneLixShowInfoModel();
        // The game id in the query comes from manifest metadata; the request is started and its
        // result is not read in this method.
        String url =
                String.format("https://api.sdk.example/user/?ct=info&ac=res&gameid=%s",MetadataHelper.getSelneLixId(context));
        selneLixShowInfoModel.execute(url);
        // SDK初始化
        CacheSavePresent okCacheSavePresent = new CacheSavePresent(context, callback);
        // The caller's init callback is passed to CacheSavePresent, so the init outcome is
        // reported from there, not from this method.
        InitRequest okInitRequest = new InitRequest(context);
        InitViewModel okInitViewModel = new InitViewModel(okCacheSavePresent, okInitRequest);
        okInitViewModel.executeTask();
    }

    public void handleIntent(Intent intent) {

    }

    /**
     * Activity的生命周期.onStart()
     */
    public void onStart(Activity activity) {
    }

    /**
     * Activity的生命周期.onResume()
     */
    public void onResume(Activity activity) {

    }

    /**
     * Activity的生命周期.onPause()
     */
    public void onPause(Activity activity) {

    }

    /**
     * Activity的生命周期.onStop()
     */
    public void onStop(Activity activity) {
    }

    /**
     * Activity的生命周期.onDestroy()
     */
    public void onDestroy(Activity activity) {
    }

    /**
     * Activity的生命周期.onRestart()
     */
    public void onRestart(Activity activity) {
    }

    /**
     * Activity的生命周期.onActivityResult()
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Activity的生命周期.onRequestPermissionsResult()
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * 登录 - UI
     *
     * @param activity Activity
     * @param callback 登录结果回调
     */
    public void loginWithUI(final Activity activity, final OkCallback<ResponseLoginData> callback) {
        // The thread id is logged because the login flow shows dialogs and runs callbacks that may
        // arrive on different threads.
        OkLogger.logDebug("loginWithUI() is called in the thread = " + Thread.currentThread().getId());
        // An empty stored token sends the user to the login dialog; a non-empty token tries token
        // login first.
        String token = OkLoginTokenUtil.getToken(activity.getApplicationContext());
        // This wraps the caller's callback: the caller's onSuccess runs only when the force-update
        // check returns false, and no path in this method calls the caller's onFail.
        final OkCallback<ResponseLoginData> callback1 = new OkCallback<ResponseLoginData>() {
            @Override
            public void onSuccess(final ResponseLoginData data) {
                //将uid存储
                DataCacheHandler.setUserid(data.getUid());
                // The uid is stored before login success is marked, so code that reacts to the
                // login can read it.
                DataCacheHandler.userLoginSuccess();
                OkIsForceUpdatePresenter presenter = new OkIsForceUpdatePresenter(activity, new OkCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data0) {
                        // On false, the real-name query runs, a bind prompt may be queued and the
                        // caller is told of the login; on true, only the queued dialogs are shown
                        // and the caller is not notified.
                        if (!data0) {
                            // 登录后查询实名状态: 未实名时排队实名弹框, 已实名时刷新本地状态
                            OkQueryRealnameStatePresent realnameStatePresent = new OkQueryRealnameStatePresent(activity);
                            realnameStatePresent.attachDialog(new OkRealNameDialog(activity));
                            realnameStatePresent.doQueryRealnameState(OkQueryRealnameStatePresent.QUERY_REALNAME_STATE_TASK,
                                    data.getUid(), data.getUserName());
                            // The bind prompt is queued only when the bind-warn setting is on and
                            // the login response has no phone.
                            if (SharedPreferenceUtil.isBindWarn(activity) && TextUtils.isEmpty(data.getPhone())) {
                                OkBindDialog dialog = new OkBindDialog(activity, null);
                                // When a username is already saved, the password field of the bind
                                // dialog is hidden.
                                if (!TextUtils.isEmpty(SharedPreferenceUtil.getUsername(activity))) {
                                    dialog.setEditPasswordGone();
                                }
                                // The popup time is recorded when the dialog is queued, not when
                                // it is shown.
                                SharedPreferenceUtil.setBindWarnPopupTime(activity, System.currentTimeMillis());
                                //加入队列管理
                                DialogManager.getInstance().addDialog(dialog);
                            }
                            // The caller is notified right away, without waiting for the real-name
                            // query or the queued dialogs to finish.
                            callback.onSuccess(data);
                        } else {
                            DialogManager.getInstance().showDialogs();
                        }
                    }

                    // If the update check fails, a blocking alert appears whose only button ends
                    // the game process.
                    @Override
                    public void onFail(OkError error) {
                        // 创建 AlertDialog.Builder 对象
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                        // 设置对话框内容
                        builder.setMessage("网络异常，请检查网络再次尝试。");

                        // 设置对话框标题
                        builder.setTitle("提示");

                        // 设置确定按钮
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 点击确认按钮后关闭对话框
                                dialog.dismiss();
                                OkAppUtil.exitGameProcess(activity);
                            }
                        });

                        // 创建对话框对象
                        AlertDialog dialog = builder.create();
                        // Both flags are set so that neither an outside tap nor the back key can
                        // close the alert; the user can only confirm and exit.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);

                        // 显示对话框
                        dialog.show();
                    }
                });

                // The whole post-login chain above starts only when this check returns.
                presenter.doIsneedUpdate();
            }

            @Override
            public void onFail(OkError error) {
                // Passing this, that is callback1, lets a later success in the dialog run the same
                // post-login chain; each failure opens another login dialog.
                OkLoginDialog dialog = new OkLoginDialog(activity, this);
                dialog.show();
            }
        };

        if (TextUtils.isEmpty(token)) {
            OkLoginDialog dialog = new OkLoginDialog(activity, callback1);
            dialog.show();
        } else {
            // A failed token login ends in callback1.onFail, which falls back to the login dialog.
            TokenLoginHandler.loginByToken(activity, callback1);
        }
    }

    /**
     * 登录 - 游客
     *
     * @param activity Activity
     * @param callback 登录结果回调
     */
    public void loginByGuest(final Activity activity, final OkCallback<ResponseLoginData> callback) {
        OkLogger.logDebug("loginByGuest() is called in the thread = " + Thread.currentThread().getId());
        // Guest login passes the caller's callback straight through, so no force-update, real-name
        // or bind steps run.
        GuestLoginHandler.login(activity, callback);
    }

    /**
     * 退出
     *
     * @param context Context
     * @param callback 退出结果回调
     */
    public void logOut(Context context, OkCallback<Void> callback) {
        OkLogger.logDebug("logOut() is called in the thread = " + Thread.currentThread().getId());
        // Cached user state is cleared before logout is announced, and success is then reported
        // synchronously; this method has no failure path.
        DataCacheHandler.logout(context);
        DataCacheHandler.userLogoutSuccess();
        callback.onSuccess(null);
    }

    /**
     * 注册登出回调
     *
     * @param context Context
     * @param callback 登出回调
     */
    public void registerLogout(Context context, OkCallback<Void> callback) {
        OkLogger.logDebug("setLogoutListener() is called");
        // This only stores the callback in DataCacheHandler; nothing in this method calls it.
        DataCacheHandler.setLogoutListener(callback);
    }

    /**
     * 充值
     *
     * @param activity Activity
     */
    public void pay(Activity activity, OkPayEntity okPayEntity, OkCallback<Void> okCallback) {
       // The real-name flag is looked up by the stored user id. When it is false, a toast shows,
       // the real-name flow starts, and okCallback is not called.
       if (!SharedPreferenceUtil.getUserRealNameStatus(activity,SharedPreferenceUtil.getUserId(activity))){
           // 显示Toast消息框
           Toast.makeText(activity, "请先进行实名认证", Toast.LENGTH_SHORT).show();
           invokeRealName(activity);
       }else {
           OkLogger.logDebug("pay() is called in the thread = " + Thread.currentThread().getId());
           // An invalid pay entity is only logged; okCallback is not called and no dialog opens.
           if (!okPayEntity.isValid()) {
               OkLogger.logError("okPayEntity is not valid");
               OkLogger.logError(okPayEntity.toString());
           } else {
               OkPayWebViewDialog alertDialog = new OkPayWebViewDialog(activity, okPayEntity, okCallback);
               alertDialog.show();
           }
       }

    }

    /**
     * 角色登录
     *
     * @param activity Activity
     */
    public void sendRoleLoginData(Activity activity, OkRoleEntity params) {
        // The type is set before sending so the request carries it; the user id for the database
        // row is already set inside sendRoleInfoData.
        params.setType("login");
        sendRoleInfoData(activity, params);
        DataCacheHandler.setRoleEntity(params);
        showFloatingWindow(activity);

        OkUserInfoDbHelper helper = new OkUserInfoDbHelper(activity);
        helper.insertRoleEntity(params);
    }

    /**
     * 创建
     *
     * @param activity Activity
     */
    public void sendRoleCreateData(Activity activity, OkRoleEntity params) {
        params.setType("create");
        sendRoleInfoData(activity, params);
        DataCacheHandler.setRoleEntity(params);
        showFloatingWindow(activity);

        OkUserInfoDbHelper helper = new OkUserInfoDbHelper(activity);
        // userId is read from the same preference that sendRoleInfoData already wrote into params.
        params.setUserId(SharedPreferenceUtil.getUserId(activity));
        helper.insertRoleEntity(params);
    }

    /**
     * 升级
     *
     * @param activity Activity
     */
    public void sendRoleLevelUpdateData(Activity activity, OkRoleEntity params) {
        params.setType("levelUpdate");
        sendRoleInfoData(activity, params);
        DataCacheHandler.setRoleEntity(params);
        showFloatingWindow(activity);

        OkUserInfoDbHelper helper = new OkUserInfoDbHelper(activity);
        helper.insertRoleEntity(params);
    }

    /**
     * 一些数据通知，分login、create、levelUpdate。
     */
    private void sendRoleInfoData(Activity activity, OkRoleEntity params) {
        // 异步发送服务器数据，不需要回调，不需要处理结果
        RoleInfoModel okRoleInfoModel;
        // The model needs a presenter, so EmptyPresent is supplied and the server reply is
        // dropped.
        EmptyPresent emptyPresent = new EmptyPresent();
        // 所有上报都带上当前用户 uid
        params.setUserId(SharedPreferenceUtil.getUserId(activity));
        RoleRequest roleRequest = new RoleRequest(activity, params);
        okRoleInfoModel = new RoleInfoModel(emptyPresent, roleRequest);
        okRoleInfoModel.executeTask();


        // Rebate handling runs only when the metadata value is exactly "True" (case-sensitive); a
        // null or empty value turns it off.
        String shuo = MetadataHelper.getOkShowRb(activity);
        boolean be = !TextUtils.isEmpty(shuo) && shuo.equals("True");
        if (be) {
            // 未初始化时发起初始化请求，否则只更新缓存的角色信息
            if (!RebateConfig.isInitialized) {
                // The rebate init model gets a null presenter, so its result is not handled here.
                RebateInitRequest rebateInitRequest = new RebateInitRequest(activity, params);
                RebateInitModel rebateInitModel = new RebateInitModel(null, rebateInitRequest);
                rebateInitModel.executeTask();
            } else {
                // After rebate init has been done, each later role report only updates these
                // static RebateConfig fields.
                RebateConfig.roleName = params.getRoleName();
                RebateConfig.serverName = params.getServerName();
                RebateConfig.roleLevel = params.getRoleLevel();
            }
        }


    }

    public void bindPhone(Activity activity, final OkCallback<ResponseBindData> callback) {
        OkLogger.logDebug("bindPhone() is called in the thread = " + Thread.currentThread().getId());
        // The bind result goes to the caller's callback through the dialog.
        OkBindDialog dialog = new OkBindDialog(activity, callback);
        dialog.show();
    }

    public void switchUidByPhone(final Activity activity, final OkCallback<ResponseLoginData> callback) {
        OkLogger.logDebug("switchUidByPhone() is called in the thread = " + Thread.currentThread().getId());
    }

    private void queryUidByTPUid(Activity activity, String tpid, String tpType, OkCallback<ResponseUserInfo> callback) {
        OkLogger.logDebug("queryUidByTPUid() is called in the thread = " + Thread.currentThread().getId());
        // Lookup and result delivery are left entirely to TpUidHandler.
        TpUidHandler.queryUidByTpUid(activity, tpid, tpType, callback);
    }


    public void openUserCenter(Activity activity) {
        // The user center is shown first, and then removal of the big floating window is posted.
        FloatingWindowManager.showUserCenterDialogOnUiThread(activity);
        FloatingWindowManager.postRemoveBigWindow(activity.getApplicationContext());
    }

    public void openCustomerService(Activity activity) {
        // Customer service opens by loading user info through FloatingWindowManager.
        FloatingWindowManager.loadUserInfo(activity);
    }

    public void showFloatingWindow(Activity activity) {
        // Nothing happens unless the login switch is open; the small window also needs the float
        // switch, but the big view is made visible whenever the login switch is open.
        if (DataCacheHandler.isLoginOpen()) {
            OkLogger.logDebug("OkSDK showFloatingWindow");
            if (DataCacheHandler.isFloatOpen()) {
                OkLogger.logDebug("OkSDK uiThreadCreateSmallWindow");
                FloatingWindowManager.showSmallWindowOnUiThread(activity);
            }
            FloatingWindowManager.setBigViewVisible(true);
        }
    }

    /**
     * 调用退出游戏界面
     *
     * @param activity Activity
     */
    public void showExitGameDialog(Activity activity) {
        // Confirming ends the game process; cancelling only closes the dialog.
        OkExitDialog exitDialog = new OkExitDialog(activity, new OkExitDialog.ExitDialogListener() {

            @Override
            public void onClick(View v) {
                OkAppUtil.exitGameProcess(activity);
            }

            @Override
            public void onCancel(View view) {
                //取消
            }
        });
        exitDialog.show();
    }

    /**
     * 调用实名认证页面
     *
     * @param activity Activity
     */
    private void invokeRealName(Activity activity) {
        // A null activity returns without doing anything, so no real-name dialog is attached.
        if (activity == null) return;
        String mUserName = SharedPreferenceUtil.getUsername(activity);
        OkQueryRealnameStatePresent okQueryRealnameStatePresent = new OkQueryRealnameStatePresent(activity);
        okQueryRealnameStatePresent.attachDialog(new OkRealNameDialog(activity));
        String uid = SharedPreferenceUtil.getUserId(activity);
        // uid and username come from shared preferences here, not from a login response as in
        // loginWithUI.
        okQueryRealnameStatePresent.doQueryRealnameState(3002, uid, mUserName);
    }

    public void getRealNameInfo(Activity activity, OkCallback<Bundle> okCallback) {
        String uid = SharedPreferenceUtil.getUserId(activity);
        String username = SharedPreferenceUtil.getUsername(activity);
        // The real-name info reaches okCallback as a Bundle from RealNameAgePresent.
        new RealNameAgePresent(activity, okCallback).queryRealname(uid, username);
    }
}

/*
 * Connects a game to the platform's SDK services: startup, login, payment, role reporting,
 * anti-addiction timing, logout, account switching and exit, each arriving through an SdkCallback
 * hook. Startup runs as a chain: onInit or onInitWithResult checks the network, then asks for the
 * phone permission, then requests the init result and caches it in the OrderManager singleton.
 * Login runs a longer chain: onLogin shows the notice, then checkForceUpdate runs, then
 * performLogin. performLogin runs checkLoginPrerequisites, registers a login callback and launches
 * the login page, and the callback's user reaches handleLoginResponse for a real-name check. Most
 * shared state lives in OrderManager: the init result, the user, the pay info, the rebate hid and
 * the age type. The instance fields gate repeated notice and update checks and queue role reports.
 * Every network call goes through HttpTaskHelper.requestInFixedPool; onResult gets the response
 * JSON and onComplete gets the error bundle.
 */
package com.obmetro.selnelix.in;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.Iterator;

import com.obmetro.selnelix.in.task.BOkBaseActivity;
import com.obmetro.selnelix.out.BOkApplication;

import app.floatwindow.FloatWindowManager;
import okxx.entry.ServiceEntry;
import okxx.model.Callback;
import okxx.model.UserInfo;
import okxx.model.PayInfo;
import okxx.model.RoleInfo;
import okxx.sdk.SdkCallback;
import okxx.util.AppMetaData;
import okxx.util.ActivateLoginFlagUtil;
import okxx.util.AppExitUtil;
import okxx.util.NetworkUtil;
import okxx.util.OkLog;
import okxx.util.PermissionUtil2;
import okxx.util.PrefsUtils;
import okxx.util.OrderManager;
import okxx.util.ToastUtils;
import okxx.http.HttpTaskHelper;
import okxx.plugin.PaymentReporter;
import okxx.reflect.ReflectHelper;
import okxx.userstore.UserDatabaseHolder;
import okxx.activate.ActivateLoginRequest;
import okxx.timer.FlagWriter;
import okxx.timer.GameTimeManager;
import okxx.age.AgeInfo;
import okxx.age.AgeInfoRequest;
import okxx.update.ForceUpdateRequest;
import okxx.update.ForceUpdateResult;
import okxx.init.InitRequest;
import okxx.init.InitResult;
import okxx.notice.NoticeRequest;
import okxx.notice.NoticeResponse;
import okxx.realname.RealNameInfo;
import okxx.realname.RealNameStateRequest;
import okxx.rebate.RebateInfo;
import okxx.rebate.RebateInfoRequest;
import okxx.role.RoleActionRequest;
import okxx.register.RegisterReportRequest;
import okxx.sdkcontent.SdkContentInnerData;
import okxx.sdkcontent.SdkContentRequest;
import okxx.sdkcontent.SdkContentResponse;
import okxx.dialog.CustomDialog;

public class BOkSdk implements SdkCallback {

    /**
     * Set by the first onLogin before its notice request returns, so the notice is fetched at most
     * once per instance, even if that request fails. Later logins go straight to checkForceUpdate.
     */
    public boolean initialized = false;
    /**
     * The activity that showPendingNotice's dialogs and onNewIntent use. onActivityCreated always
     * replaces it, while onResume and onActivityAttached fill it only when it is still null.
     */
    public Activity activity;
    /**
     * Once true, checkForceUpdate skips the update request and logs in directly. It goes back to
     * false only when a download dialog is shown, so a forced update is checked again on the next
     * login.
     */
    public boolean forceUpdating = false;
    /**
     * Holds at most one queued role report, run when the in-flight report finishes; see
     * onRoleInfo.
     */
    public View.OnClickListener cancelListener;
    /**
     * True while a role report request is in flight; onRoleInfo uses it to decide between sending
     * now and queueing.
     */
    public boolean requesting = false;

    //登录：公告 -> 强制更新 -> 登录
    @Override
    public void onLogin(final Activity activity, final Callback<UserInfo> callback) {
        // Dismisses any loading indicator left by HttpTaskHelper before the login chain starts its
        // own requests.
        hideLoading();

        if (initialized) {
            checkForceUpdate(activity, callback);
            return;
        }

        // The flag is set before the request is made, so a second onLogin arriving while the
        // notice is loading already skips the notice.
        initialized = true;

        HttpTaskHelper.requestInFixedPool(new NoticeRequest(activity), new Callback<String>() {
            @Override
            public void onResult(String result) {
                // A notice dialog appears only when hasNotice is "1" and its content is non-empty.
                // Each branch, including the error branch below, ends in checkForceUpdate, so a
                // missing or failed notice never blocks login.
                NoticeResponse response = HttpTaskHelper.gson.fromJson(result, NoticeResponse.class);
                if ("1".equals(response.getHasNotice()) && !TextUtils.isEmpty(response.getContent())) {

                    new CustomDialog(activity, response.getContent(), "确定", new CustomDialog.ButtonListener() {
                        @Override
                        public void onConfirm(View view) {
                            checkForceUpdate(activity, callback);
                        }
                    }, new boolean[]{false}).show();

                } else {
                    checkForceUpdate(activity, callback);
                }
            }

            @Override
            public void onComplete(Bundle errBundle) {
                // A failed notice request is only logged, and login goes on to the update check.
                Log.i("sdk-test", "onNegative: notice --> " + errBundle.getString("errorMessage"));
                checkForceUpdate(activity, callback);
            }
        }, false);

    }

    //登录： 前置检查后打开登录页
    public final void performLogin(final Activity activity, final Callback<UserInfo> callback) {
        // The runnable runs only after checkLoginPrerequisites has dealt with the minor-policy
        // dialog. Inside it, the device is activated first, then a login callback is stored in
        // OrderManager, and the login page is launched last.
        checkLoginPrerequisites(activity, new Runnable() {
            @Override
            public void run() {
                // Activation is fired without waiting for its result, so login goes on whether or
                // not it succeeds.
                Log.i("sdk-test", "login: " + Thread.currentThread().getName());

                // 激活登录
                activateDevice(activity);

                // 登录流程
                OrderManager.getInstance().setLoginCallback(new Callback<UserInfo>() {
                    @Override
                    public void onResult(UserInfo user) {
                        // With no game callback, the user is not stored either, and the rest of
                        // the post-login processing is skipped.
                        if (callback == null) {
                            return;
                        }
                        // 保存当前登录用户（会话登录状态）
                        OrderManager.getInstance().setUserInfo(user);
                        //userid uername 存到本地
                        PrefsUtils.setUserId(activity, user.getUserId());
                        // The stored user id is part of the flag that isRegistered compares. It is
                        // written here, before registerReport runs below, so the check applies to
                        // this user. handleLoginResponse is asynchronous, so the rebate and
                        // register requests start before the game receives the login result.
                        PrefsUtils.setUsername(activity, user.getUserName());

                        // 处理登录回调前的流程
                        handleLoginResponse(activity, callback, user);

                        // 返利接口
                        checkRebate(activity);

                        //注册接口
                        registerReport(activity);

                        // 第三方统计
                        if (user.getIsNew().equalsIgnoreCase("1")) {
                            // Only a user whose isNew is "1" (in any case) is reported to
                            // PaymentReporter as a new login.
                            PaymentReporter.getInstance().reportLogin(activity);
                        }

                    }

                    @Override
                    public void onComplete(Bundle errBundle) {
                        // A failed login passes the error bundle to the game unchanged.
                        if (callback == null) {
                            return;
                        }
                        callback.onComplete(errBundle);
                    }
                });

                // H5登录：1 普通登录，5 注销后登录
                int typeLogin = 1;
                // OrderManager's logged-out state selects login page type 5 instead of type 1.
                if (OrderManager.getInstance().isLoggedOut()) {
                    typeLogin = 5;
                }
                Log.i("sdk-test", "login: typeLogin" + typeLogin);
                BOkBaseActivity.launch(activity, typeLogin, true);
            }
        });
    }

    // 激活接口
    public final void activateDevice(final Activity activity) {
        OkLog.logDebug("ActivateLoginFlagHelper activate() is called");
        // isActivated compares the saved flag with the game id and the ad id. The request is made
        // only while they differ, and the flag is saved only on success, so a failed activation is
        // tried again on the next login.
        if (isActivated(activity.getApplicationContext())) {
            OkLog.logDebug("The device was already activated");
        } else {
            OkLog.logDebug("The device is not activated");
            HttpTaskHelper.requestInFixedPool(new ActivateLoginRequest(activity), new Callback<String>() {
                @Override
                public void onResult(String info) {
                    // Save as "activated"
                    OkLog.logDebug("Activate Login successfully");
                    ActivateLoginFlagUtil.saveActivateFlag(activity.getApplicationContext());
                }

                @Override
                public void onComplete(Bundle errBundle) {
                    OkLog.logDebug("Activate failed:" + errBundle.toString());
                }
            }, false);
        }
    }

    // 返利接口
    public final void checkRebate(final Activity activity) {
        // The rebate request runs only while getRebateHid() is empty. After a rebate status of "1"
        // stores the hid there, later logins skip this request.
        if (TextUtils.isEmpty(OrderManager.getInstance().getRebateHid())) {
            HttpTaskHelper.requestInFixedPool(new RebateInfoRequest(activity), new Callback<String>() {
                @Override
                public void onResult(String info) {
                    RebateInfo rebateInfo = HttpTaskHelper.gson.fromJson(info, RebateInfo.class);
                    String status = rebateInfo.getRebateStatus();
                    // A status that is not an integer string makes parseInt throw before the hid
                    // is updated.
                    OrderManager.getInstance().setRebateOpen(Integer.parseInt(status));
                    if ("1".equals(status)) {
                        OrderManager.getInstance().setRebateHid(rebateInfo.getHid());
                    } else {
                        // Any status other than "1" clears the hid, so the rebate request runs
                        // again on the next login.
                        OrderManager.getInstance().setRebateHid("");
                    }
                }

                @Override
                public void onComplete(Bundle errBundle) {
                    if (errBundle != null) {
                        Log.i("sdk-test", "rebate init is onNegative , and errorMessage=" + errBundle.getString("errorMessage", ""));
                    }
                }
            }, false);
        }
    }

    // 注册接口
    public final void registerReport(final Activity activity) {


        OkLog.logDebug("registerReport is called");
        Log.d("sdk-test", "registerReport is called");
        // The register flag includes the stored user id, so each newly logged-in user id is
        // reported once. A failure saves no flag, so the report is retried on the next login.
        if (isRegistered(activity.getApplicationContext())) {
            OkLog.logDebug("this account had registerReport");
            Log.d("sdk-test", "this account had registerReport");
        } else {

            HttpTaskHelper.requestInFixedPool(new RegisterReportRequest(activity), new Callback<String>() {
                @Override
                public void onResult(String info) {
                    // Save as "registerReport"
                    OkLog.logDebug("registerReport successfully");
                    Log.d("sdk-test", "registerReport successfully");

                    ActivateLoginFlagUtil.saveRegisterReportFlag(activity.getApplicationContext());
                }

                @Override
                public void onComplete(Bundle errBundle) {
                    OkLog.logDebug("registerReport failed:" + errBundle.toString());
                    Log.d("sdk-test", "registerReport failed:" + errBundle.toString());
                }
            }, false);

        }
    }

    // 强制更新接口
    public final void checkForceUpdate(final Activity activity, final Callback<UserInfo> callback) {
        // Traces: on the first call the flag is set and the update info is requested. If
        // isForceUpdate is 1 with a url, only the download dialog is shown and login does not
        // continue. If isForceUpdate is 1 with no url, or any other value, login continues. An
        // error shows its message as a toast and then logs in anyway.
        if (forceUpdating) {
            performLogin(activity, callback);
        } else {
            forceUpdating = true;
            HttpTaskHelper.requestInFixedPool(new ForceUpdateRequest(activity), new Callback<String>() {
                @Override
                public void onResult(String info) {
                    ForceUpdateResult result = HttpTaskHelper.gson.fromJson(info, ForceUpdateResult.class);
                    if (result.isForceUpdate() == 1) {
                        String content = result.getContent();
                        String url = result.getUrl();
                        if (TextUtils.isEmpty(url)) {
                            performLogin(activity, callback);
                        } else {
                            // The flag is cleared before the dialog so the next onLogin checks for
                            // the update again instead of skipping straight to login.
                            forceUpdating = false;
                            showDownloadDialog(content, url, activity);
                        }
                    } else {
                        performLogin(activity, callback);
                    }
                }

                @Override
                public void onComplete(Bundle errBundle) {
                    String message = errBundle.getString("errorMessage");
                    Log.i("sdk-test", "onNegative: forceUpdate --> " + message);
                    ToastUtils.showToast(activity, message);
                    performLogin(activity, callback);
                }
            }, false);
        }
    }

    /**
     * 强制更新：提示并用浏览器打开下载地址
     */
    public final void showDownloadDialog(String content, final String url, final Activity activity) {
        new CustomDialog(activity, content, "确定", new CustomDialog.ButtonListener() {
            @Override
            public void onConfirm(View view) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri web = Uri.parse(url.startsWith("http://") || url.startsWith("https://") ? url : "http://" + url);
                intent.setData(web);
                // The chooser starts only when some installed app can handle the VIEW intent;
                // otherwise a toast asks the user to install a browser. The dialog offers only a
                // confirm action, and confirming does not resume login.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    ComponentName componentName = intent.resolveActivity(activity.getPackageManager());
                    Log.d("sdk-test", "componentName = " + componentName.getClassName());
                    activity.startActivity(Intent.createChooser(intent, "请选择下载包的浏览器"));
                } else {
                    ToastUtils.showToast(activity, "请下载浏览器后再试");
                }
            }
        }).show();
    }

    /**
     * 防沉迷计时
     *
     * @param activity
     */
    public final void showRealNameAuth(Activity activity) {
        InitResult res = OrderManager.getInstance().getInitResult();
        // Nothing happens unless the init result exists and has anti-addiction set to "1".
        if (res == null || !res.getAntiAddiction().equals("1")) {
            //防沉迷开关未打开
            return;
        }
        // handleLoginResponse sets the login-needed flag from isAdult() == 1 when the user is
        // verified. So a user flagged adult stops the game timer, and everyone else has their
        // account info refreshed for timing.
        if (OrderManager.getInstance().isLoginNeeded()) {
            GameTimeManager.getInstance().stopTimer();
        } else {
            GameTimeManager.refreshAccountInfo(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        // The ad API is a static field on the application and may be absent, so every use of it is
        // null-checked.
        if (BOkApplication.commonAdApi != null && activity != null) {
            BOkApplication.commonAdApi.onPause(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        // The first activity seen is kept; onActivityCreated is the hook that replaces it.
        if (this.activity == null) {
            this.activity = activity;
        }
        if (BOkApplication.commonAdApi != null && activity != null) {
            // On each resume the ad API gets startApp followed by onResume, and the float ball is
            // shown again if its conditions hold.
            BOkApplication.commonAdApi.startApp(activity);
            BOkApplication.commonAdApi.onResume(activity);
        }
        showFloatBall(activity);
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    /**
     * 显示悬浮窗
     *
     * @param activity
     */
    public final void showFloatBall(Activity activity) {
        // The float ball is shown only when a user is logged in and the activity is live, and
        // never twice.
        if (OrderManager.getInstance().getUserInfo() != null
                && activity != null && !activity.isFinishing()
                && !FloatWindowManager.isShowing()) {
            FloatWindowManager.show(activity);
        }
    }

    public final void hideLoading() {
        HttpTaskHelper.hideLoading();
    }

    //初始化一：网络检测 -> 申请权限 -> 请求服务器完成初始化
    @Override
    public void onInit(Activity activity, Callback<Void> callback) {
        // Both init entry points share one chain and differ only in which of the two callbacks is
        // non-null.
        startInitWithNetworkCheck(activity, callback, null);
    }

    //初始化二: 网络检测 -> 申请权限 -> 请求服务器完成初始化
    @Override
    public void onInitWithResult(Activity activity, Callback<Bundle> callback) {
        startInitWithNetworkCheck(activity, null, callback);
    }

    //网络检测 -> 申请权限 -> 请求服务器完成初始化
    public final void startInitWithNetworkCheck(final Activity activity, final Callback<Void> callback, final Callback<Bundle> bundleCallback) {
        if (!NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
            // The confirm button opens Wi-Fi settings when the network type contains "WIFI",
            // otherwise data roaming settings, and does not retry. The retry button re-enters this
            // method, so each failed check shows a new dialog.
            new CustomDialog(activity, "无法连接到网络，请检查网络设置", "设置", "重试", false
                    , new CustomDialog.ButtonListener() {
                @Override
                public void onConfirm(View view) {
                    if (NetworkUtil.getNetworkType(activity).contains("WIFI")) {
                        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    } else {
                        activity.startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
                    }
                }

                @Override
                public void onCancel(View view) {
                    startInitWithNetworkCheck(activity, callback, bundleCallback);
                }
            }).show();
        } else {
            requirePermissionThen(activity, callback, bundleCallback);
        }
    }

    //申请权限 -> 请求服务器完成初始化
    public final void requirePermissionThen(final Activity activity, final Callback<Void> callback, final Callback<Bundle> bundleCallback) {
        Log.i("sdk-test", "BOkSdk  requirePermission: ...");
        // Init continues only from the runnable that PermissionUtil2 runs;
        // onRequestPermissionsResult forwards the system's answer to it.
        PermissionUtil2.runWithPhonePermission(
                activity,
                new Runnable() {
                    @Override
                    public void run() {
                        realInitStart(activity, callback, bundleCallback);
                    }
                }
        );
    }

    //请求服务器完成初始化
    public final void realInitStart(final Activity activity, final Callback<Void> callback, final Callback<Bundle> bundleCallback) {
        Log.i("sdk-test", "BOkSdk  realInitStart: ...");
        // A cached init result skips the request and answers at once with the same data: null for
        // the plain callback, h5LoginLink in a bundle for the other. The ad activation, the Qiyu
        // init and showPendingNotice are not repeated on this path.
        final InitResult result = OrderManager.getInstance().getInitResult();
        if (result != null) {
            if (callback != null) {
                callback.onResult(null);
            }
            if (bundleCallback != null) {
                String h5LoginLink = result.getH5LoginLink();
                Bundle bundle = new Bundle();
                bundle.putString("h5LoginLink", h5LoginLink);
                bundleCallback.onResult(bundle);
            }
            return;
        }
        Log.i("sdk-test", "BOkSdk  realInitStart: execute ...");
        HttpTaskHelper.requestInFixedPool(new InitRequest(activity), new Callback<String>() {
            @Override
            //服务器完成初始化
            public void onResult(String info) {
                Log.i("sdk-test", "BOkSdk  realInitStart: onPositive ...");
                InitResult res = HttpTaskHelper.gson.fromJson(info, InitResult.class);
                // An init status of "0" blocks the game. A dialog with the server message, or a
                // default text, exits the app on confirm. Neither callback is called and nothing
                // is cached, so a later init call requests again.
                if ("0".equals(res.getInitStatus())) {
                    String message = res.getInitStatusMsg();
                    if (TextUtils.isEmpty(message)) {
                        message = "游戏已禁止登陆";
                    }
                    new CustomDialog(activity, message, "确定", true, new CustomDialog.ButtonListener() {
                        @Override
                        public void onConfirm(View view) {
                            AppExitUtil.exitApp(activity);
                        }
                    }, false).show();
                    return;
                }
                // The result is cached before any callback runs, so code the game triggers from
                // those callbacks, such as onPayRequest, already finds it.
                OrderManager.getInstance().setInitResult(res);

                if (BOkApplication.commonAdApi != null) {
                    if (activity != null) {
                        BOkApplication.commonAdApi.activateApp(activity);
                    }
                }

                if (callback != null) {
                    callback.onResult(null);
                }
                if (bundleCallback != null) {
                    String h5LoginLink = res.getH5LoginLink();
                    Bundle bundle = new Bundle();
                    bundle.putString("h5LoginLink", h5LoginLink);
                    bundleCallback.onResult(bundle);
                }

                // 第三方对接-初始化（七鱼）
                if (ReflectHelper.getQiyuSdk() != null) {
                    ReflectHelper.getQiyuSdk().init(activity);
                }
                showPendingNotice();
            }

            @Override
            public void onComplete(Bundle errBundle) {
                // An init error reaches whichever of the two callbacks was supplied.
                Log.e("sdk-test", "初始化错误返回->" + errBundle.toString());
                if (callback != null) {
                    callback.onComplete(errBundle);
                }
                if (bundleCallback != null) {
                    bundleCallback.onComplete(errBundle);
                }
            }
        }, false);
    }

    //是否弹出弹窗提示 返回继续游戏
    public final void showPendingNotice() {
        InitResult res = OrderManager.getInstance().getInitResult();
        // The pending-notice writer is installed only when anti-addiction is on.
        if (res == null || !res.getAntiAddiction().equals("1")) {
            //防沉迷开关未打开
            return;
        }
        // The FlagWriter handed to OrderManager shows each message in a dialog on the UI thread of
        // the stored activity field, not of a parameter, and drops the message while that field is
        // null. When finished is true, confirming runs the account-switch callback from
        // onAccountSwitch, which clears the user and logs the SDK out.
        OrderManager.getInstance().setFlagWriter(new FlagWriter() {
            @Override
            public void putFlag(final String message, final boolean finished) {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new CustomDialog(activity, message, "确定", true
                                    , new CustomDialog.ButtonListener() {
                                @Override
                                public void onConfirm(View view) {
                                    if (!finished) {
                                        return;
                                    }
                                    Callback<Void> callback = OrderManager.getInstance().getAccountSwitchCallback();
                                    if (callback != null) {
                                        callback.onResult(null);
                                    }
                                }
                            }
                                    , false).show();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onLogout(Context context, Callback<Void> callback) {
        // The game callback is dereferenced without a check, so it must be non-null. The user is
        // cleared first, then the game is told, then the float window, Qiyu and the ad user id are
        // torn down.
        OrderManager.getInstance().setUserInfo(null);
        callback.onResult(null);
        logoutSdk(context);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // This hook forwards exitApp to the ad API and hides the float window while a user is
        // logged in.
        if (BOkApplication.commonAdApi != null && activity != null) {
            BOkApplication.commonAdApi.exitApp(activity);
        }
        if (OrderManager.getInstance().getUserInfo() != null
                && activity != null) {
            FloatWindowManager.hide(activity);
        }
    }

    //显示充值
    @Override
    public void onPayRequest(Activity activity, PayInfo info) {
        final InitResult res = OrderManager.getInstance().getInitResult();
        // Payment needs the cached init result, so init must have succeeded before any pay
        // request.
        if (res == null) {
            ToastUtils.showToast(activity, "初始化信息已失效，请重新打开游戏");
            return;
        }
        // With anti-addiction on, OrderManager.isInitialized() gates payment. While it is false,
        // the real-name page (type 4) opens and this payment is dropped; the game must request it
        // again.
        if ("1".equals(res.getAntiAddiction()) && !OrderManager.getInstance().isInitialized()) {
            ToastUtils.showToast(activity, "您的账号还未实名认证，请认证后再试");
            // 4: 实名认证页
            BOkBaseActivity.launchWithListener(activity
                    , 4
                    , new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // After the real-name page, anti-addiction timing starts only if the
                            // gate now passes.
                            if (OrderManager.getInstance().isInitialized()) {
                                showRealNameAuth(activity);
                            }
                        }
                    }, false);
            return;
        }
        // Stores the pay info, with the activity for the order queries, for the pay page (page 2) to read.
        info.setContext(activity);
        OrderManager.getInstance().setPayInfo(info);
        // 2: 充值页
        BOkBaseActivity.launch(
                activity, 2
        );
    }

    //上报角色信息
    @Override
    public void onRoleInfo(final Activity activity, final RoleInfo roleInfo) {
        if (activity == null || roleInfo == null) {
            return;
        }
        // When a report is already in flight, this one is queued in cancelListener and sent after
        // the current one finishes. Only the latest queued report is kept; the flag stays set
        // while the queued report is sent.
        if (requesting) {
            // Example: reports A, B and C arrive while A is in flight. B is queued, and C then
            // replaces B, so when A finishes C is sent and B never is.
            setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener clears itself before sending, so the report it starts cannot
                    // run it again when that report finishes.
                    cancelListener = null;
                    requesting = true;
                    reportRoleInfo(activity, roleInfo);
                }
            });
        } else {
            requesting = true;
            reportRoleInfo(activity, roleInfo);
        }
    }

    public final void reportRoleInfo(final Activity activity, final RoleInfo roleInfo) {
        // Only report types 1 to 3 are sent, and only while a user is logged in. Other types
        // are dropped, and the next queued report is sent.
        if (roleInfo.getReportType() == 1
                || roleInfo.getReportType() == 2
                || roleInfo.getReportType() == 3) {
            // With no logged-in user the report is dropped, and the queue is drained so a waiting
            // report is not stuck.
            if (OrderManager.getInstance().getUserInfo() == null) {
                reportNextRoleInfo();
                return;
            }
            // 角色上报接口
            HttpTaskHelper.requestInFixedPool(new RoleActionRequest(activity, roleInfo), new Callback<String>() {
                @Override
                public void onResult(String result) {
                    Log.i("role_info_tag", result);
                    // The flag is cleared before the queued listener runs, and that listener sets
                    // it again for its own report.
                    requesting = false;
                    // The reported role is the one the rebate center works on.
                    com.obmetro.sdk.entity.OkRoleEntity role = new com.obmetro.sdk.entity.OkRoleEntity();
                    role.setRoleId(roleInfo.getRoleId());
                    role.setRoleName(roleInfo.getRoleName());
                    role.setRoleLevel(roleInfo.getLevel());
                    role.setServerId(roleInfo.getServerId());
                    role.setServerName(roleInfo.serverName);
                    OrderManager.getInstance().setRoleEntity(role);
                    if (cancelListener != null) {
                        cancelListener.onClick(null);
                    }
                    // The age type comes from checkLoginPrerequisites. Type 2 reports refresh the
                    // service window only when that age type is not "0".
                    if (roleInfo.getReportType() == 2 && !"0".equals(OrderManager.getInstance().getAgeType())) {
                        ServiceEntry.refreshRoleWindow(activity);
                    }
                }

                @Override
                public void onComplete(Bundle errBundle) {
                    if (errBundle != null) {
                        Log.e("role_info_tag", errBundle.toString());
                    }
                    // A failed report also clears the flag and starts the queued report, so one
                    // failure does not stall later reports.
                    requesting = false;
                    if (cancelListener != null) {
                        cancelListener.onClick(null);
                    }
                }
            }, false);
        } else {
            reportNextRoleInfo();
        }
    }

    // 本次上报结束（未发送），发送排队中的上报
    public final void reportNextRoleInfo() {
        // Also used when a report is skipped without a request, so the queued report still goes
        // out.
        requesting = false;
        if (cancelListener != null) {
            cancelListener.onClick(null);
        }
    }

    @Override
    public void onAccountSwitch(final Context context, final Callback<Void> callback) {
        // Only registers the switch callback in OrderManager; nothing happens until something
        // invokes it, such as showPendingNotice's dialog when the flag is finished. onComplete
        // passes null to the game rather than any bundle.
        OrderManager.getInstance().setAccountSwitchCallback(new Callback<Void>() {
            @Override
            public void onResult(Void result) {
                OrderManager.getInstance().setUserInfo(null);
                logoutSdk(context);
                callback.onResult(result);
            }

            @Override
            public void onComplete(Bundle errBundle) {
                callback.onComplete(null);
            }
        });
    } //点击游戏界面的【切换账号】按钮时调用

    public final void logoutSdk(Context context) {
        // With no context there is nothing to tear down; otherwise the float window, Qiyu and the
        // ad API user id are each cleared.
        if (context == null) {
            return;
        }
        FloatWindowManager.dismiss(context);
        if (ReflectHelper.getQiyuSdk() != null) {
            ReflectHelper.getQiyuSdk().logout(context);
        }
        if (BOkApplication.commonAdApi != null) {
            BOkApplication.commonAdApi.setUserUniqueID(null);
        }
    }

    public final void setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        // Always returns true, whatever the activity.
        return true;
    } //点击游戏界面的【返回键】时调用

    @Override
    public void onExitGame(final Activity activity) {
        // A finishing or missing activity gets no exit dialog.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        CustomDialog dialog = new CustomDialog(activity, "是否退出游戏"
                , new CustomDialog.ButtonListener() {
            @Override
            public void onConfirm(View view) {
                // The loading indicator is hidden before the app exits from the confirmed dialog.
                HttpTaskHelper.hideLoading();
                AppExitUtil.exitApp(activity);
            }
        });
        dialog.show();
    } //点击游戏界面的【退出游戏】按钮时调用


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("sdk-test", "BOkSdk onRequestPermissionsResult ...");
        // PermissionUtil2 gets the result first, so a runWithPhonePermission continuation such as
        // realInitStart can run; the ad API is told afterwards.
        PermissionUtil2.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (BOkApplication.commonAdApi != null) {
            BOkApplication.commonAdApi.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityAttached(final Activity activity) {
        if (this.activity == null) {
            this.activity = activity;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Unlike onResume and onActivityAttached, creation always replaces the stored activity.
        this.activity = activity;
    }

    public final boolean isRegistered(Context context) {
        String registerReportFlag = ActivateLoginFlagUtil.getRegisterReportFlag(context);
        String userId = PrefsUtils.getUserId(context);
        // Example: game id "12", ad id "7" and stored user id "345" give "127345". A new user id
        // changes this string, so the saved flag no longer matches.
        String s = String.format("%s%s%s", AppMetaData.getGameId(context),
                AppMetaData.getOkAdId(context),
                userId);

        if (s == null || "".equals(s.trim().toString())) {
            return false;
        }

        if (s.equals(registerReportFlag)) {
            return true;
        }
        return false;
    }

    public final boolean isActivated(Context context) {
        String activateFlag = ActivateLoginFlagUtil.getActivateFlag(context);
        String okAdId = AppMetaData.getOkAdId(context);
        // Example: game id "12" and ad id "7" give "127". No user id is included, so activation is
        // tracked once for the app install, not for each user.
        return String.format("%s%s", AppMetaData.getGameId(context), okAdId).equals(activateFlag);
    }


    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onShowPayInfo(Activity activity) {
        // A null activity is ignored here and in onOpenGamePage.
        if (activity == null) {
            return;
        }
        FloatWindowManager.showPayInfo(activity);
    }

    @Override
    public void onOpenGamePage(Activity activity) {

        if (activity == null) {
            return;
        }
        FloatWindowManager.openGamePageOnUiThread(activity);
    }

    @Override
    public void onQueryAge(final Activity activity, final Callback<Bundle> callback) {
        // With no activity or no callback the call returns without ever answering the game.
        if (activity == null || callback == null) {
            return;
        }
        HttpTaskHelper.requestInFixedPool(new RealNameStateRequest(activity), new Callback<String>() {
            @Override
            public void onResult(String result) {
                Bundle bundle = new Bundle();
                RealNameInfo info = HttpTaskHelper.gson.fromJson(result, RealNameInfo.class);
                // State 0 counts as verified and returns the real age through onResult. A null
                // parse or any other state returns age 0 through onComplete instead.
                if (info != null && info.getState() == 0) {
                    bundle.putInt("Age", info.getAge());
                    callback.onResult(bundle);
                } else {
                    bundle.putInt("Age", 0);
                    callback.onComplete(bundle);
                }
            }

            @Override
            public void onComplete(Bundle bundle) {
                // This throws if the error bundle is null. On failure, age 0 is passed to
                // onComplete, as it is for a non-zero state.
                bundle.putInt("Age", 0);
                callback.onComplete(bundle);
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (ReflectHelper.getQiyuSdk() != null) {
            // Passes the stored activity field, not one from the intent, to Qiyu.
            ReflectHelper.getQiyuSdk().onNewIntent(intent, activity);
        }
    }

    //检查登录前置条件
    public final void checkLoginPrerequisites(final Activity activity, final Runnable runnable) {
        //获取防沉迷信息
        HttpTaskHelper.requestInFixedPool(new AgeInfoRequest(activity), new Callback<String>() {
            @Override
            public void onResult(String result) {
                // The age-info request runs alongside the content request and does not hold up
                // login. It stores a non-empty age type and shows the service entry unless that
                // type is "0".
                AgeInfo ageInfo = HttpTaskHelper.gson.fromJson(result, AgeInfo.class);
                if (ageInfo != null) {
                    String ageType = ageInfo.getAgeType();
                    if (!TextUtils.isEmpty(ageType)) {
                        OrderManager.getInstance().setAgeType(ageType);
                        if (!"0".equals(ageType)) {
                            ServiceEntry.showServiceEntry(activity);
                        }
                    }
                }
            }

            @Override
            public void onComplete(Bundle errBundle) {
            }
        }, false);

        // 登录之前展示防沉迷适龄提示
        HttpTaskHelper.requestInFixedPool(new SdkContentRequest(activity), new Callback<String>() {
            @Override
            public void onResult(String result) {
                // Both gson.fromJson and JsonParser.parse report bad JSON with JsonParseException
                // or a subclass, so malformed content leaves the array null.
                JsonArray array = null;
                try {
                    SdkContentResponse response = HttpTaskHelper.gson.fromJson(result, SdkContentResponse.class);
                    JsonParser parser = new JsonParser();
                    if (response != null && !TextUtils.isEmpty(response.getContent())) {
                        JsonElement parsed = parser.parse(response.getContent());
                        if (parsed.isJsonArray()) {
                            array = parsed.getAsJsonArray();
                        }
                    }
                } catch (JsonParseException e) {
                    Log.i("sdk-test", "sdk content parse failed: " + e.getMessage());
                }
                // If the content is missing or not a JSON array, login goes ahead with no dialog.
                if (array == null) {
                    runnable.run();
                    return;
                }
                // The first element whose site is "login_before_minor_policy", in any case,
                // supplies the dialog text; later matches are ignored.
                Iterator<JsonElement> iterator = array.iterator();
                JsonElement element;
                String content = "";
                while (iterator.hasNext()) {
                    element = iterator.next();
                    SdkContentInnerData item = HttpTaskHelper.gson.fromJson(element, SdkContentInnerData.class);
                    if ("login_before_minor_policy".equalsIgnoreCase(item.getSite())) {
                        content = item.getContent();
                        break;
                    }
                }
                // The runnable runs once on each path: an empty policy, either dialog button, or
                // the request error below.
                if (TextUtils.isEmpty(content)) {
                    runnable.run();
                } else {
                    // The policy text is kept in OrderManager before the dialog is shown.
                    OrderManager.getInstance().setMinorPolicy(content);

                    new CustomDialog(true, activity, content, "", "", "适龄提示", new CustomDialog.ButtonListener() {
                        @Override
                        public void onCancel(View view) {
                            runnable.run();
                        }

                        @Override
                        public void onConfirm(View view) {
                            runnable.run();
                        }
                    }, true).show();
                }
            }

            @Override
            public void onComplete(Bundle errBundle) {
                runnable.run();
            }
        }, false);
    }

    //实名状态检查后回调登录结果
    public final void handleLoginResponse(final Activity activity, final Callback<UserInfo> callback, final UserInfo result) {

        // The game receives the login result only after this check. If the response parses to
        // null, the callback is not called at all.
        HttpTaskHelper.requestInFixedPool(new RealNameStateRequest(activity), new Callback<String>() {
            @Override
            public void onResult(String info) {
                RealNameInfo realNameInfo = HttpTaskHelper.gson.fromJson(info, RealNameInfo.class);
                if (realNameInfo != null) {
                    int state = realNameInfo.getState();
                    // A non-zero state means not verified. The last argument to the real-name page
                    // is false only when the state is 2 and the locally stored real-name status of
                    // this username is non-zero. Closing the page delivers the login result, shows
                    // the float ball and starts timing.
                    if (state != 0) {
                        //当前用户未认证
                        String username = PrefsUtils.getUsername(activity);
                        // 本地用户表中当前用户的实名状态
                        int status = UserDatabaseHolder.getInstance().getUserDao().getRole(username).getRealNameStatus();
                        boolean isClose = false;
                        if (state == 2 && status != 0) {
                            isClose = true;
                        }
                        // 4: 实名认证页
                        BOkBaseActivity.launchWithListener(activity
                                , 4
                                , new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showRealNameAuth(activity);
                                        callback.onResult(result);
                                        showFloatBall(activity);
                                    }
                                }, !isClose);
                        return;
                    }
                    callback.onResult(result);
                    showFloatBall(activity);
                    // Only on the verified path is the adult flag, isAdult() == 1, written before
                    // anti-addiction timing starts.
                    OrderManager.getInstance().setLoginNeeded(realNameInfo.isAdult() == 1 ? true : false);
                    showRealNameAuth(activity);
                }
            }

            @Override
            public void onComplete(Bundle errBundle) {
                // A failed check shows the error as a toast but still delivers the login and the
                // float ball, without starting anti-addiction timing.
                ToastUtils.showToast(activity, errBundle.getString("errorMessage"));
                callback.onResult(result);
                showFloatBall(activity);
            }
        }, false);
    }
}

/*
 * Drives a login screen by keeping its state in LiveData and sending SMS-code, protocol,
 * registration, password and token requests through HttpTaskHelper's fixed pool. Every successful
 * login goes through processLoginResponse, which parses the reply into UserInfo, records the
 * account through the user DAO, clears the typed name, sets isLoggedIn and passes the result to
 * the login callback held by OrderManager. Most failures forward the error Bundle to that same
 * callback and show its "errorMessage" as a toast. Registration takes a longer path: after the
 * server replies, StorageCallback asks for write-storage permission, saves a screenshot of the
 * window and then completes the login as a non-login-mode account. A 60-second CountdownTimer
 * publishes the seconds left after an SMS code is sent.
 */
package com.obmetro.selnelix.in.task.login;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.Manifest;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.List;

import okxx.login.account.AccountLoginRequest;
import okxx.util.OrderManager;
import okxx.util.PermissionUtil2;
import okxx.util.ToastUtils;
import okxx.phone.FreeLoginRequest;
import okxx.http.HttpTaskHelper;
import okxx.model.Callback;
import okxx.model.UserInfo;
import okxx.protocol.ProtocolData;
import okxx.protocol.ProtocolRequest;
import okxx.sms.SmsSendRequest;
import okxx.accountpassword.RegisterRequest;
import okxx.login.TokenLoginRequest;
import okxx.userstore.UserDatabaseHolder;
import okxx.userstore.UserEntity;

public class BOkBaseLoginViewModel extends ViewModel {

    public final MutableLiveData<String> accountName = new MutableLiveData<>();
    public final MutableLiveData<String> userName = new MutableLiveData<>();
    /**
     * Set to 1 once an SMS code has been sent and back to 0 by resetState; no other values are
     * written here.
     */
    public final MutableLiveData<Integer> stateCode = new MutableLiveData<>();
    /**
     * Whole seconds left in the SMS countdown, written on every tick and set to 0 when the timer
     * finishes.
     */
    public final MutableLiveData<Integer> countdownSeconds = new MutableLiveData<>();
    public final MutableLiveData<Boolean> agreed = new MutableLiveData<>();
    /**
     * Holds parsed ProtocolData. A null value means nothing is loaded yet, so fetchUserInfo sends
     * its request again.
     */
    public final MutableLiveData<ProtocolData> userInfo = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isLoggedIn = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isDialogVisible = new MutableLiveData<>();
    /**
     * Carries a Bundle with the "name" and "password" keys that generateRandomAccount fills.
     */
    public final MutableLiveData<Bundle> registerData = new MutableLiveData<>();

    /**
     * Static bridges that the anonymous and nested callbacks call. They return the raw
     * MutableLiveData type, so callers get no element type.
     */
    public static MutableLiveData dialogVisibleOf(BOkBaseLoginViewModel model) {
        return model.isDialogVisible;
    }

    public static MutableLiveData accountNameOf(BOkBaseLoginViewModel model) {
        return model.accountName;
    }

    public static void startCountdownOf(BOkBaseLoginViewModel model) {
        model.startCountdown();
    }

    public static MutableLiveData stateCodeOf(BOkBaseLoginViewModel model) {
        return model.stateCode;
    }

    public static MutableLiveData countdownSecondsOf(BOkBaseLoginViewModel model) {
        return model.countdownSeconds;
    }

    public static MutableLiveData userInfoOf(BOkBaseLoginViewModel model) {
        return model.userInfo;
    }

    /**
     * Delegates to showErrorToast, which does nothing when either argument is null.
     */
    public static void handleError(BOkBaseLoginViewModel model, Activity activity, Bundle bundle) {
        model.showErrorToast(activity, bundle);
    }

    public static void handleLoginResult(BOkBaseLoginViewModel model, String response, UserEntity user, int existingId, String username, String password, boolean isLoginMode) {
        model.processLoginResponse(response, user, existingId, username, password, isLoginMode);
    }

    public static void saveScreenshotAndLogin(BOkBaseLoginViewModel model, String response, Activity activity, String username, String password) {
        model.captureScreenAndLogin(response, activity, username, password);
    }

    public LiveData<Boolean> isLoggedInData() {
        return isLoggedIn;
    }

    public LiveData<String> getAccountNameLiveData() {
        return accountName;
    }

    public LiveData<String> getUserName() {
        return userName;
    }

    public LiveData<Boolean> getAgreed() {
        return agreed;
    }

    public LiveData<Boolean> getDialogVisible() {
        return isDialogVisible;
    }

    public LiveData<ProtocolData> getUserInfoLiveData() {
        return userInfo;
    }

    public LiveData<Integer> getStateCodeLiveData() {
        return stateCode;
    }

    public LiveData<Integer> getCountdownLiveData() {
        return countdownSeconds;
    }

    /**
     * The DAO is asked again on every call, so each caller gets the LiveData the DAO returns and
     * nothing is cached here.
     */
    public LiveData<UserEntity> getAccountListLiveData() {
        return UserDatabaseHolder.getInstance().getUserDao().getCurrentRoleLive();
    }

    public LiveData<List<UserEntity>> getAccountList() {
        return UserDatabaseHolder.getInstance().getUserDao().getAllRolesLive();
    }

    public LiveData<Bundle> getRegisterData() {
        return registerData;
    }


    public String getUserNameValue() {
        return userName.getValue();
    }

    public void setUserName(String inputText) {
        userName.setValue(inputText);
    }

    /**
     * Undoes the 1 that sendLoginCode writes after a successful send.
     */
    public void resetState() {
        stateCode.setValue(0);
    }

    public void hideDialog() {
        isDialogVisible.setValue(false);
    }

    public void setAgreed(boolean agreed) {
        this.agreed.setValue(agreed);
    }

    public final void showErrorToast(Activity context, Bundle bundle) {
        // Both the activity and the failure Bundle are required. The toast shows the Bundle's
        // "errorMessage" string.
        if (context != null && bundle != null) {
            ToastUtils.showToast(context, bundle.getString("errorMessage"));
        }
    }


    /**
     * 请求成功后记录账号并开始倒计时
     */
    public void sendLoginCode(Activity context, String inputText) {
        SmsSendRequest task = new SmsSendRequest(context, inputText, "free");
        // On success the number the code went to is remembered in accountName, stateCode becomes 1
        // and the countdown starts. On failure only a toast is shown and the login callback is not
        // told.
        HttpTaskHelper.requestInFixedPool(task, new Callback<String>() {
            @Override
            public void onResult(String protocol) {
                accountName.setValue(inputText);
                stateCode.setValue(1);
                startCountdown();
            }

            @Override
            public void onComplete(Bundle result) {
                handleError(BOkBaseLoginViewModel.this, context, result);
            }
        });
    }


    /**
     * 请求成功后申请存储权限并截屏保存账号密码
     */
    public void register(Activity context, String userName, String password) {
        RegisterRequest request = new RegisterRequest(context, userName, password);
        // The credentials travel inside StorageCallback so the permission step can finish the
        // login after the server replies.
        HttpTaskHelper.requestInFixedPool(request, new StorageCallback(this, context, userName, password));
    }



    public void fetchUserInfo(Activity context) {
        ProtocolData data = userInfo.getValue();
        // Fetches only once: a cached non-null value makes the call return at once.
        if (data != null) {
            return;
        }

        ProtocolRequest task = new ProtocolRequest(context);
        HttpTaskHelper.requestInFixedPool(task, new Callback<String>() {
            @Override
            public void onResult(String protocol) {
                // A null parse leaves userInfo unchanged, so a later call will try again.
                ProtocolData commonResult = HttpTaskHelper.gson.fromJson(protocol, ProtocolData.class);
                if (commonResult != null) {
                    userInfo.setValue(commonResult);
                }

            }

            @Override
            public void onComplete(Bundle result) {
                // On failure the value is cleared to null so the next call sends the request
                // again.
                userInfo.setValue(null);
                handleError(BOkBaseLoginViewModel.this, context, result);
            }
        });

    }


    public final void processLoginResponse(String protocol, UserEntity user, int command, String username, String password, boolean isLoginMode) {

        // Gson returns null for an empty reply, which sends the flow to the failure branch instead
        // of saving anything.
        UserInfo loginResult = HttpTaskHelper.gson.fromJson(protocol, UserInfo.class);
        if (loginResult != null) {
            // ✅ 这里调用保存逻辑
            saveAccountRecord(loginResult, user, command, username, password, isLoginMode);
            // The account is written before these flags change, so observers of isLoggedIn see the
            // stored record already in place.
            userName.setValue("");
            isLoggedIn.setValue(true);

            // The callback comes from OrderManager on every call and is used without a null check.
            Callback<UserInfo> callback = OrderManager.getInstance().getLoginCallback();
            callback.onResult(loginResult);
        } else {
            // This failure Bundle uses code and state -1 plus an errorMessage. Unlike request
            // failures, no toast is shown here; only the login callback hears of it.
            Bundle result = new Bundle();
            result.putInt("code", -1);
            result.putInt("state", -1);
            result.putString("errorMessage", "登录返回信息失败，请联系技术查看");

            Callback<UserInfo> callback = OrderManager.getInstance().getLoginCallback();
            callback.onComplete(result);
        }


    }


    /**
     * 随机账号密码
     */
    public void generateRandomAccount() {
        // Worked example: 1234567890123 ms gives substring(7) "890123", so the account looks like
        // "ok890123" followed by three random digits, such as "ok890123457".
        long time = System.currentTimeMillis();
        String accountSuffix = String.valueOf(time).substring(7);

        String accountRandom = "ok" + accountSuffix + randomDigits(3);

        // The password is eight random digits kept as a String, so leading zeros are preserved.
        String passwordRandom = randomDigits(8);

        Bundle result = new Bundle();
        result.putString("name", accountRandom);
        result.putString("password", passwordRandom);
        registerData.setValue(result);
    }

    public final String randomDigits(int numberDigits) {
        // A fresh SecureRandom is used on each call. Each digit is uniform in 0–9, and a count of
        // 0 or less returns an empty string.
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < numberDigits; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }


    /**
     * 账号密码登录
     */
    public void loginWithCredentials(Activity context, final String username, final String password) {
        // If either field is empty the call returns quietly, with no request, no toast and no
        // callback.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            // For a stored account, the typed password replaces the saved one and performLogin
            // passes the row id, so saveAccountRecord updates that row.
            UserEntity selectedOp = UserDatabaseHolder.getInstance().getUserDao().getRole(username);
            if (null != selectedOp) {
                selectedOp.setPassword(password);//手动输入的密码
                performLogin(context, selectedOp);
            } else {
                // For an unknown account, no entity and id -1 are passed on, so saveAccountRecord
                // inserts a new row with login type 2.
                FreeLoginRequest task = new FreeLoginRequest(context, username, password);
                HttpTaskHelper.requestInFixedPool(task, new Callback<String>() {
                    @Override
                    public void onResult(String protocol) {
                        handleLoginResult(BOkBaseLoginViewModel.this, protocol, null, -1, username, password, true);
                    }

                    @Override
                    public void onComplete(Bundle result) {
                        Callback<UserInfo> callback = OrderManager.getInstance().getLoginCallback();
                        callback.onComplete(result);
                        handleError(BOkBaseLoginViewModel.this, context, result);
                    }
                });
            }
        }

    }

    /**
     * Logs in with the entity's own name and password. On success the entity and its id go to
     * processLoginResponse in login mode; on failure the login callback is told and a toast is
     * shown.
     */
    public void performLogin(Activity context, UserEntity currentUserIn) {

        String username = currentUserIn.getUserName();
        String password = currentUserIn.getPassword();
        FreeLoginRequest task = new FreeLoginRequest(context, username, password);
        HttpTaskHelper.requestInFixedPool(task, new Callback<String>() {

            @Override
            public void onResult(String protocol) {
                handleLoginResult(BOkBaseLoginViewModel.this, protocol, currentUserIn, currentUserIn.getId(), username, password, true);
            }


            @Override
            public void onComplete(Bundle result) {
                Callback<UserInfo> callback = OrderManager.getInstance().getLoginCallback();
                callback.onComplete(result);
                handleError(BOkBaseLoginViewModel.this, context, result);
            }
        });

    }

    /**
     * 使用已保存账号的token登录，失败时显示弹窗
     */
    public void loginWithToken(Activity context, UserEntity currentUserIn) {

        String username = currentUserIn.getUserName();
        String token = currentUserIn.getToken();
        // The login uses the stored token. On success the stored password is passed through so the
        // updated record keeps it, and login mode is false.
        TokenLoginRequest task = new TokenLoginRequest(context, username, token);
        HttpTaskHelper.requestInFixedPool(task, new Callback<String>() {

            @Override
            public void onResult(String protocol) {
                handleLoginResult(BOkBaseLoginViewModel.this, protocol, currentUserIn, currentUserIn.getId(), username, currentUserIn.getPassword(), false);
            }


            @Override
            public void onComplete(Bundle result) {
                // A failed token login raises the dialog flag and shows a toast. This path does
                // not notify the login callback.
                isDialogVisible.setValue(true);
                handleError(BOkBaseLoginViewModel.this, context, result);
            }
        });

    }

    /**
     * 账号密码请求（非登录模式）
     */
    public void registerWithCredentials(Activity context, final String username, final String password) {
        // Follows the same branching as loginWithCredentials but sends AccountLoginRequest in
        // non-login mode. A new row gets login type 1 because the password is known to be
        // non-empty here.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            UserEntity selectedOp = UserDatabaseHolder.getInstance().getUserDao().getRole(username);
            if (null != selectedOp) {
                selectedOp.setPassword(password);//手动输入的密码
                performRegister(context, selectedOp);
            } else {
                AccountLoginRequest task = new AccountLoginRequest(context, username, password);
                HttpTaskHelper.requestInFixedPool(task, new Callback<String>() {
                    @Override
                    public void onResult(String protocol) {
                        handleLoginResult(BOkBaseLoginViewModel.this, protocol, null, -1, username, password, false);

                    }


                    @Override
                    public void onComplete(Bundle result) {
                        Callback<UserInfo> callback = OrderManager.getInstance().getLoginCallback();
                        callback.onComplete(result);
                        handleError(BOkBaseLoginViewModel.this, context, result);
                    }
                });
            }
        }

    }


    public void performRegister(Activity context, UserEntity currentUserIn) {

        String username = currentUserIn.getUserName();
        String password = currentUserIn.getPassword();
        // Mirrors performLogin with AccountLoginRequest, passing the entity's id and login mode
        // false.
        AccountLoginRequest task = new AccountLoginRequest(context, username, password);

        HttpTaskHelper.requestInFixedPool(task, new Callback<String>() {
            @Override
            public void onResult(String protocol) {
                handleLoginResult(BOkBaseLoginViewModel.this, protocol, currentUserIn, currentUserIn.getId(), username, password, false);
            }


            @Override
            public void onComplete(Bundle result) {
                Callback<UserInfo> callback = OrderManager.getInstance().getLoginCallback();
                callback.onComplete(result);
                handleError(BOkBaseLoginViewModel.this, context, result);
            }
        });


    }

    /**
     * 倒计时
     */
    public final void startCountdown() {
        // A 60 000 ms timer with 1000 ms ticks reports roughly 60 down to 1, then 0 in onFinish.
        int countdownTime = 60 * 1000;
        CountdownTimer countdownTimer = new CountdownTimer(countdownTime, 1000);
        countdownTimer.start();
    }


    /**
     * 删除选中的账号
     *
     * @param item 选中的账号，为空时不处理
     */
    public void deleteAccount(UserEntity item) {
        if (item == null) return;
        UserDatabaseHolder.getInstance().getUserDao().deleteRole(item);
    }

    /**
     * Inner class, so the ticks write straight into this view model's countdownSeconds.
     */
    public class CountdownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59 500 ms remaining is shown as 59.
            countdownSeconds.setValue((int) (millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            countdownSeconds.setValue(0);
        }
    }


    /**
     * @param response    登录返回信息
     * @param preUser     已保存的账号，为空时创建新账号
     * @param command     已保存账号的id，没有时为-1
     * @param account     账号
     * @param inputA      密码
     * @param isLoginMode 是否为登录模式
     * @description 保存账号记录，区分登录和注册模式
     */
    public final void saveAccountRecord(UserInfo response, UserEntity preUser, int command, String account, String inputA, boolean isLoginMode) {
        // Worked example: current row id 5 and command 7 make shouldCreateNewUser true, so row 5
        // loses auto-login and row 7 is updated below. With command 5, row 5 is updated here and
        // the later preUser branch just returns.
        UserEntity currentUserBean = UserDatabaseHolder.getInstance().getUserDao().getCurrentRole();
        boolean shouldCreateNewUser = true;
        if (currentUserBean != null) {
            // command is -1 whenever no saved entity was passed, which always counts as a
            // different account.
            shouldCreateNewUser = command <= 0 || (currentUserBean.getId() != command);//切换账号，重新登录
            if (shouldCreateNewUser) {
                //取消当前账号自动登录
                UserDatabaseHolder.getInstance().getUserDao().updateAutoLogin(0, currentUserBean.getId());
            } else {
                //存储登录记录
                UserDatabaseHolder.getInstance().getUserDao().updateRole(
                        1, inputA, response.getUserName(), response.getToken(),
                        Integer.parseInt(String.valueOf(System.currentTimeMillis() / 1000)),
                        command
                );
            }
        }

        // A non-null preUser means its row already exists, so it is updated rather than inserted.
        // When shouldCreateNewUser is false that update already happened above, so the method only
        // returns.
        if (null != preUser) {
            if (shouldCreateNewUser) {
                //存储登录记录
                UserDatabaseHolder.getInstance().getUserDao().updateRole(
                        1, inputA, response.getUserName(), response.getToken(),
                        Integer.parseInt(String.valueOf(System.currentTimeMillis() / 1000)),
                        command
                );
            }
            return;
        }
        //创建新用户
        UserEntity newUser = new UserEntity();
        // A new row is always created with auto-login on and takes the name and password as typed,
        // not the ones in the reply.
        newUser.setAutoLogin(1);
        newUser.setUserName(account);
        newUser.setPassword(inputA);
        // Epoch seconds, turned to an int through a String; the value fits in an int.
        newUser.setUpdateTime(Integer.parseInt(String.valueOf(System.currentTimeMillis() / 1000)));
        // The login type is 2 in login mode. Otherwise it depends on whether a password exists: 1
        // with one, 0 without.
        if (isLoginMode) {
            newUser.setLoginType(2);//账号密码
        } else {
            if (!TextUtils.isEmpty(inputA)) {
                newUser.setLoginType(1);//账号密码
            } else {
                newUser.setLoginType(0);//账号
            }
        }
        newUser.setToken(response.getToken());
        // The new entity is handed to the DAO's setCurrentRole; the token comes from the server
        // reply.
        UserDatabaseHolder.getInstance().getUserDao().setCurrentRole(newUser);

    }

    /**
     * @description 截屏并登录
     */
    public final void captureScreenAndLogin(String response, Activity activity, String username, String password) {
        // The screenshot comes from the decor view's drawing cache. Any exception is printed and
        // swallowed, so the login below always runs.
        try {
            Window window = activity.getWindow();
            View contentView = window.getDecorView();
            contentView.setDrawingCacheEnabled(true);
            Bitmap bitmap = contentView.getDrawingCache();
            saveScreenshot(activity, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always finishes as a new, non-login-mode account, with no entity and id -1.
        processLoginResponse(response, null, -1, username, password, false);
    }


    /**
     * Writes the bitmap as a PNG named after the current millisecond at the external storage root.
     * It returns early when the activity or bitmap is null.
     */
    public void saveScreenshot(Activity activity, Bitmap bitmap) {
        if (activity == null || bitmap == null) {
            return;
        }
        String externalStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
        String targetPath = externalStorageDirectory + File.separator + System.currentTimeMillis() + ".png";
        File fileImage = new File(targetPath);
        try {
            fileImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fileImage);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (out != null) {
            try {
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            if (out != null) {
                out.close();
            }
            // The media-scanner broadcast makes the new file show up in the gallery, and the toast
            // tells the user where it went.
            Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // 获取文件file的路径
            localIntent.setData(Uri.fromFile(fileImage));
            activity.sendBroadcast(localIntent);
            Toast.makeText(activity, "注册界面已截屏，图片保存到手机相册里", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the view model, activity and credentials so the registration reply can be finished
     * after the asynchronous permission prompt.
     */
    public static class StorageCallback implements Callback<String> {
        public final BOkBaseLoginViewModel viewModel;
        public final Activity activity;
        public final String username;
        public final String password;

        public StorageCallback(BOkBaseLoginViewModel viewModel, Activity activity, String username, String password) {
            this.viewModel = viewModel;
            this.activity = activity;
            this.username = username;
            this.password = password;
        }

        @Override
        public void onResult(String protocol) {
            String storageText = "需要授予存储权限，方便保存您的账号密码截图到手机中，以免丢失";
            // The reply is held in StoragePermissionCallback until the permission result arrives;
            // nothing is parsed before then.
            PermissionUtil2.requestPermissionWithRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, storageText, new StoragePermissionCallback(this, protocol));
        }

        @Override
        public void onComplete(Bundle result) {
            // On registration failure the login callback is told first, then the error toast is
            // shown.
            Callback<UserInfo> callback = OrderManager.getInstance().getLoginCallback();
            callback.onComplete(result);
            BOkBaseLoginViewModel.handleError(viewModel, activity, result);
        }

        /**
         * Resumes registration once the permission prompt ends, screenshotting when writes are
         * allowed and logging in either way.
         */
        public static class StoragePermissionCallback implements PermissionUtil2.PermissionCallback {
            public final StorageCallback storageCallback;
            public final String response;

            public StoragePermissionCallback(StorageCallback storageCallback, String response) {
                this.storageCallback = storageCallback;
                this.response = response;
            }

            @Override
            public void onPermissionGranted() {
                // With permission granted, the screenshot is saved and then the login completes.
                storageCallback.viewModel.captureScreenAndLogin(response, storageCallback.activity, storageCallback.username, storageCallback.password);
            }

            @Override
            public void onPermissionDenied() {
                // On API 23 and above the real permission state is checked again. If it is still
                // missing, the login completes without a screenshot; if it is somehow granted, the
                // screenshot is taken anyway. Below 23, permissions are granted at install time,
                // so the screenshot is always attempted.
                if (android.os.Build.VERSION.SDK_INT >= 23) {//6.0才用动态权限
                    int permission = storageCallback.activity.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        BOkBaseLoginViewModel.handleLoginResult(storageCallback.viewModel, response, null, -1, storageCallback.username, storageCallback.password, false);
                    } else {//有存储的权限
                        storageCallback.viewModel.captureScreenAndLogin(response, storageCallback.activity, storageCallback.username, storageCallback.password);
                    }
                } else {//系统小于6.0直接执行
                    storageCallback.viewModel.captureScreenAndLogin(response, storageCallback.activity, storageCallback.username, storageCallback.password);
                }
            }
        }
    }
}

/*
 * Backs the user-center screens with real-name verification, profile loading, SMS codes with a
 * countdown, account binding and unbinding, and saving a verification. Each action sends a request
 * through HttpTaskHelper.requestInFixedPool with a Callback. onResult parses the JSON reply with
 * HttpTaskHelper.gson and publishes it to a LiveData field, and onComplete passes its Bundle to
 * showError, which toasts any "errorMessage". countdownSeconds is shared: requestSmsCode starts it
 * on success, and bindAccount and saveVerification reset it to 0. sessionKey stays null until
 * loadProfile succeeds.
 */
package com.obmetro.selnelix.in.task.center;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import okxx.bind.BindRequest;
import okxx.util.OrderManager;
import okxx.util.ToastUtils;
import okxx.userstore.UserDatabaseHolder;
import okxx.http.HttpTaskHelper;
import okxx.model.Callback;
import okxx.realname.RealNameInfo;
import okxx.realname.RealNameStateRequest;
import okxx.realname.RealNameRequest;
import okxx.sms.SmsSendRequest;
import okxx.unbind.UnbindRequest;
import okxx.accountsafe.UserInfo;
import okxx.accountsafe.UserInfoRequest;
import okxx.verify.VerificationRequest;

public class BOkUserCenterViewModel
        extends ViewModel {

    /**
     * Inner, not static, so its callbacks can write the outer countdownSeconds field; each
     * instance only publishes values and keeps no state of its own.
     */
    public class CountdownTimer
            extends CountDownTimer {

        public CountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Publishes 0 at the end, since the last tick may report 1 or more.
            countdownSeconds.setValue(0);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59999 ms left publishes 59 and 999 ms publishes 0.
            countdownSeconds.setValue(
                    (int) (millisUntilFinished / 1000));
        }
    }

    public MutableLiveData<Integer> count = new MutableLiveData<Integer>();
    public MutableLiveData<String> message = new MutableLiveData<String>();
    /**
     * Holds the phone number from the last UserInfo that loadProfile parsed, and stays null until
     * that succeeds.
     */
    public String sessionKey;
    public final MutableLiveData<Boolean> bindStatus = new MutableLiveData<>();
    public final MutableLiveData<UserInfo> userInfo = new MutableLiveData<>();
    public final MutableLiveData<RealNameInfo> profile = new MutableLiveData<>();

    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public final MutableLiveData<String> statusText = new MutableLiveData<>();

    public MutableLiveData<Boolean> bindSuccess = new MutableLiveData<>();

    public final MutableLiveData<Boolean> codeSent = new MutableLiveData<>();
    public final MutableLiveData<Integer> countdownSeconds = new MutableLiveData<>();

    public LiveData<UserInfo> getUserInfo() {
        return userInfo;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public final LiveData<String> getMessage() {
        return message;
    }

    public LiveData<Integer> getCount() {
        return count;
    }

    public LiveData<String> getStatusText() {
        return statusText;
    }

    public LiveData<RealNameInfo> getProfile() {
        return profile;
    }

    /**
     * Submits a name and ID number for real-name verification and publishes the parsed
     * RealNameInfo to profile.
     */
    public void logIn(final Activity activity, String name, String idCard) {
        HttpTaskHelper.requestInFixedPool(new RealNameRequest(activity, name, idCard), new Callback<String>() {

            @Override
            public void onResult(String info) {
                RealNameInfo rnInfo = HttpTaskHelper.gson.fromJson(info, RealNameInfo.class);
                if (rnInfo != null) {
                    // An isAdult() value of exactly 1 sets the login-needed flag to true, and any
                    // other value sets it to false.
                    OrderManager.getInstance().setLoginNeeded(rnInfo.isAdult() == 1);
                    profile.setValue(rnInfo);
                }
                // Set whether or not parsing produced an object; only onComplete sets loading back
                // to false.
                loading.setValue(true);
            }

            @Override
            public void onComplete(Bundle data) {
                showError(activity, data);
                loading.setValue(false);
            }
        });
    }

    /**
     * Loads the account's UserInfo once, publishes it to userInfo and copies its phone into
     * sessionKey.
     */
    public void loadProfile(Activity activity) {
        // Already loaded: no second request
        if (userInfo.getValue() != null) {
            return;
        }

        HttpTaskHelper.requestInFixedPool(new UserInfoRequest(activity), new Callback<String>() {

            @Override
            public void onResult(String info) {
                UserInfo ui = HttpTaskHelper.gson.fromJson(info, UserInfo.class);
                if (ui != null) {
                    // sessionKey is written before userInfo, so an observer of userInfo already
                    // sees the new getSessionKey() value.
                    sessionKey = ui.getPhone();
                    userInfo.setValue(ui);
                }
            }

            @Override
            public void onComplete(Bundle data) {
                showError(activity, data);
            }
        });
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public LiveData<Boolean> getBindStatus() {
        return bindStatus;
    }

    public LiveData<Integer> getCountdownSeconds() {
        return countdownSeconds;
    }

    // 60 seconds, one tick per second
    public final void startCountdown() {
        new CountdownTimer(60 * 1000, 1000).start();
    }

    /**
     * Asks the server to send an SMS code of the given type to phone, and starts the countdown
     * only once onResult fires.
     */
    public void requestSmsCode(final Activity activity, final String phone, String type) {
        HttpTaskHelper.requestInFixedPool(new SmsSendRequest(activity, phone, type), new Callback<String>() {

            @Override
            public void onResult(String info) {
                // Publishes the phone the code went to, not a server message.
                statusText.setValue(phone);
                startCountdown();
            }

            @Override
            public void onComplete(Bundle data) {
                showError(activity, data);
            }
        });
    }

    public void setCount(int value) {
        count.setValue(value);
    }

    /**
     * Does nothing when either argument is null, so callbacks may pass a null Bundle without
     * checks.
     */
    public final void showError(Activity activity, Bundle data) {
        if (activity == null || data == null) {
            return;
        }

        // Reads the "errorMessage" entry from the Bundle that the request helper fills in on
        // failure.
        String errMsg = data.getString("errorMessage");
        ToastUtils.showToast(activity, errMsg);
    }

    public void setMessage(String value) {
        // Null and empty strings are both dropped, so message keeps its previous value.
        if (TextUtils.isEmpty(value)) {
            return;
        }

        message.setValue(value);
    }

    /**
     * Fetches the current real-name state and publishes it to profile, like logIn but without
     * sending a name or ID.
     */
    public void fetchUserInfo(Activity activity) {
        HttpTaskHelper.requestInFixedPool(new RealNameStateRequest(activity), new Callback<String>() {

            @Override
            public void onResult(String info) {
                RealNameInfo rnInfo = HttpTaskHelper.gson.fromJson(info, RealNameInfo.class);
                if (rnInfo != null) {
                    // Unlike logIn, the login-needed flag is updated only when the state is 0, and
                    // profile is published either way.
                    if (rnInfo.getState() == 0) {
                        OrderManager.getInstance().setLoginNeeded(rnInfo.isAdult() == 1);
                    }
                    profile.setValue(rnInfo);
                }
            }

            @Override
            public void onComplete(Bundle data) {
                showError(activity, data);
            }
        });
    }

    public LiveData<Boolean> getBindSuccess() {
        return bindSuccess;
    }

    public void bindAccount(final Activity activity, final String phone, final String code) {
        // A missing activity, phone or code returns at once with no request and no change to
        // bindSuccess.
        if (activity == null || TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            return;
        }

        HttpTaskHelper.requestInFixedPool(new BindRequest(activity, phone, code),
                new Callback<String>() {

                    @Override
                    public void onResult(String info) {
                        // On success the countdown is reset to 0 as well.
                        bindSuccess.setValue(true);
                        countdownSeconds.setValue(0);
                    }

                    @Override
                    public void onComplete(Bundle data) {
                        // onComplete publishes false and then shows any error from the Bundle.
                        bindSuccess.setValue(false);
                        showError(activity, data);
                    }
                });
    }

    public void unbindAccount(final Activity activity, final String phone, final String code) {
        // Same guard as bindAccount: returns with no request when any argument is missing.
        if (activity == null || TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            return;
        }

        HttpTaskHelper.requestInFixedPool(new UnbindRequest(activity, phone, code),
                new Callback<String>() {

                    @Override
                    public void onResult(String info) {
                        // Success is reported only with a fixed toast, and no LiveData field
                        // changes.
                        ToastUtils.showToast(activity, "解绑成功");
                    }

                    @Override
                    public void onComplete(Bundle data) {
                        showError(activity, data);
                    }
                });
    }

    public LiveData<Boolean> getCodeSent() {
        return codeSent;
    }

    /**
     * Sends the account, code and the two password values; on success it clears the current user
     * record in the local database and publishes codeSent as true.
     */
    public void saveVerification(Activity activity, String account, String code, String pwd, String pwdStrong) {
        HttpTaskHelper.requestInFixedPool(new VerificationRequest(activity, account, code, pwd, pwdStrong),
                new Callback<String>() {

                    @Override
                    public void onResult(String info) {
                        // Current time in seconds
                        UserDatabaseHolder.getInstance().getUserDao().clearCurrent(
                                Integer.parseInt(String.valueOf(System.currentTimeMillis() / 1000)));
                        // The database call runs first, then codeSent and the countdown reset are
                        // published.
                        codeSent.setValue(true);
                        countdownSeconds.setValue(0);
                    }

                    @Override
                    public void onComplete(Bundle data) {
                        // onComplete publishes false to codeSent and then toasts any error.
                        codeSent.setValue(false);
                        showError(activity, data);
                    }
                });
    }
}

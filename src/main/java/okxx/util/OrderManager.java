/*
 * Holds the SDK's process-wide session state as a lazily created singleton: init result, user,
 * role, payment info, flags and the callbacks the host registers. setUserInfo drives login and
 * logout: a non-null user connects the socket, while null clears the session flags, the rebate id
 * and the role, and disconnects. Payment confirmation runs through queryCallback, which queues a
 * status query for each stored pay record. OrderQueryCallback handles each query: a paid order is
 * reported and deleted, and an unpaid one is retried once after five minutes and then deleted.
 * setPayInfo must run before any order query, because the query and its callback read the context
 * from payInfo.
 */
package okxx.util;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.util.Log;

import com.obmetro.selnelix.out.BOkApplication;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.OkRoleEntity;

import java.util.List;

import okxx.model.Callback;
import okxx.model.UserInfo;
import okxx.model.PayInfo;
import okxx.init.InitResult;
import okxx.http.HttpTaskHelper;
import okxx.socket.SocketManager;
import okxx.ad.AdApi;
import okxx.plugin.PaymentReporter;
import okxx.paystatus.PayStatusResponse;
import okxx.paystatus.PayStatusRequest;
import okxx.timer.GameTimeManager;
import okxx.timer.FlagWriter;
import okxx.userstore.PayRecordEntity;
import okxx.userstore.UserDatabaseHolder;

public class OrderManager {

    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    public static OrderManager instance;
    public String minorPolicy;
    public boolean rebateOpen = false;
    public PayInfo payInfo;
    /**
     * Stays null until setPortrait is called, so callers can tell "not set" apart from false.
     */
    public Boolean portrait = null;
    public String apiUrl;
    public InitResult initResult;
    /**
     * setInitResult calls this listener with a null view, so it acts as a signal that the init
     * result is available, not as a real click.
     */
    public View.OnClickListener clickListener;
    public String ageType;
    public FlagWriter flagWriter;
    public boolean guest = false;
    public boolean initialized;
    public boolean loginNeeded;
    public boolean loggedOut = false;
    public OkCallback<Void> resultCallback;
    public Callback<Void> accountSwitchCallback;
    public Callback<UserInfo> loginCallback;
    public UserInfo userInfo;
    public SocketManager socketManager;
    public OkRoleEntity roleEntity;
    /**
     * Mirrors roleEntity for observers; it is only updated through setRoleEntity.
     */
    public final MutableLiveData<OkRoleEntity> roleLiveData = new MutableLiveData<OkRoleEntity>();
    public String rebateHid;
    public String channelId;
    /**
     * Runs every delayed order query on the main thread: the 30-second re-checks and the 5-minute
     * retries.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    // On success, every stored order is re-checked 30 seconds later.
    public final OkCallback<String> queryCallback = new OkCallback<String>() {
        @Override
        public void onSuccess(final String result) {
            // An empty result reports success to resultCallback straight away and queues no
            // re-checks.
            if (TextUtils.isEmpty(result)) {
                if (OrderManager.this.resultCallback != null) {
                    OrderManager.this.resultCallback.onSuccess(null);
                }
                return;
            }
            // Each stored record gets its own delayed query with retry false. For example, three
            // records lead to three queries about 30 seconds later, each able to schedule one
            // retry of its own.
            List<PayRecordEntity> allOrders = UserDatabaseHolder.getInstance().getAuxDao().getAllPayRecords();
            if (allOrders != null && allOrders.size() > 0) {
                for (int i = 0, size = allOrders.size(); i < size; i++) {
                    final String orderId = allOrders.get(i).getOrderId();
                    OrderManager.this.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            OrderManager.this.requestOrder(orderId, false);
                        }
                    }, 30000L);
                }
            }
        }

        @Override
        public void onFail(final OkError okError) {
            // Failures are passed on to resultCallback unchanged.
            if (OrderManager.this.resultCallback != null) {
                OrderManager.this.resultCallback.onFail(okError);
            }
        }
    };

    /**
     * Double-checked locking on the class, so concurrent first calls create only one instance.
     */
    public static OrderManager getInstance() {
        if (OrderManager.instance == null) {
            synchronized (OrderManager.class) {
                if (OrderManager.instance == null) {
                    OrderManager.instance = new OrderManager();
                }
            }
        }
        return OrderManager.instance;
    }

    /**
     * Falls back to a new no-op callback each time when none is set, so callers never get null;
     * the fallback is not stored.
     */
    public Callback<Void> getAccountSwitchCallback() {
        if (this.accountSwitchCallback != null) {
            return this.accountSwitchCallback;
        }
        return new Callback<Void>() {
            @Override
            public void onResult(Void unused) {
            }

            @Override
            public void onComplete(Bundle bundle) {
            }
        };
    }

    public String getRebateHid() {
        return this.rebateHid;
    }

    public SocketManager getSocketManager() {
        return this.socketManager;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public UserInfo getUserInfo() {
        return this.userInfo;
    }

    public OkCallback<String> getQueryCallback() {
        return this.queryCallback;
    }

    /**
     * Same fallback rule as getAccountSwitchCallback: a fresh no-op callback when no login
     * callback is set.
     */
    public Callback<UserInfo> getLoginCallback() {
        if (this.loginCallback != null) {
            return this.loginCallback;
        }
        return new Callback<UserInfo>() {
            @Override
            public void onResult(UserInfo orderInfo) {
            }

            @Override
            public void onComplete(Bundle bundle) {
            }
        };
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public boolean isLoginNeeded() {
        return this.loginNeeded;
    }

    public boolean isLoggedOut() {
        return this.loggedOut;
    }

    public boolean isRebateOpen() {
        return this.rebateOpen;
    }

    public LiveData<OkRoleEntity> getRoleLiveData() {
        return this.roleLiveData;
    }

    public String getApiUrl() {
        OkLog.logDebug("getPxxUiUrl: " + this.apiUrl);
        return this.apiUrl;
    }

    public OkRoleEntity getRoleEntity() {
        return this.roleEntity;
    }

    public String getMinorPolicy() {
        return this.minorPolicy;
    }

    public InitResult getInitResult() {
        return this.initResult;
    }

    public boolean isGuest() {
        return this.guest;
    }

    // Queries the payment status of an order; the callback may schedule one retry.
    public final void requestOrder(String orderId, boolean retry) {
        // Dereferences payInfo, so setPayInfo must have run before any order query.
        HttpTaskHelper.requestInCachedPool(new PayStatusRequest(this.payInfo.getContext(), orderId),
                new OrderQueryCallback(this, orderId, retry));
    }

    public PayInfo getPayInfo() {
        return this.payInfo;
    }

    public void setChannelId(final String channelId) {
        this.channelId = channelId;
    }

    public void setAccountSwitchCallback(final Callback<Void> accountSwitchCallback) {
        this.accountSwitchCallback = accountSwitchCallback;
    }

    public void setLoginNeeded(final boolean loginNeeded) {
        // Setting the login flag also marks the manager as initialized; a null user in setUserInfo
        // clears both again.
        this.loginNeeded = loginNeeded;
        this.initialized = true;
    }

    public void setRebateHid(final String rebateHid) {
        this.rebateHid = rebateHid;
    }

    public FlagWriter getFlagWriter() {
        return this.flagWriter;
    }

    public void setLoginCallback(final Callback<UserInfo> loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void setResultCallback(final OkCallback<Void> resultCallback) {
        this.resultCallback = resultCallback;
    }

    // A null order resets the session state.
    public void setUserInfo(final UserInfo userInfo) {
        this.userInfo = userInfo;
        // Logging out sets loggedOut, which later stops OrderQueryCallback from reporting success
        // for orders that are found paid.
        if (this.userInfo == null) {
            this.loggedOut = true;
            this.loginNeeded = false;
            this.initialized = false;
            // The game timer is stopped only when an init result exists and its anti-addiction
            // flag is exactly "1".
            if (getInitResult() != null && getInitResult().getAntiAddiction().equals("1")) {
                GameTimeManager.getInstance().stopTimer();
            }
            this.rebateHid = "";
            // Going through setRoleEntity means LiveData observers also see the role cleared.
            this.setRoleEntity(null);
            if (this.socketManager != null) {
                // The manager object is kept after disconnecting, so the next login reuses it.
                this.socketManager.disconnect();
            }
        } else {
            this.loggedOut = false;
            // connect is called on every non-null user, including repeated calls with a user
            // already set.
            if (this.socketManager == null) {
                this.socketManager = new SocketManager();
            }
            this.socketManager.connect();
        }
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    /**
     * Only 1 opens rebates; 0, 2 or any other value sets false.
     */
    public void setRebateOpen(int n) {
        this.rebateOpen = (n == 1);
    }

    public void setFlagWriter(FlagWriter flagWriter) {
        this.flagWriter = flagWriter;
    }

    public void setGuest(final boolean guest) {
        this.guest = guest;
    }

    public String getAgeType() {
        return this.ageType;
    }

    public void setAgeType(final String ageType) {
        this.ageType = ageType;
    }

    public void setMinorPolicy(final String minorPolicy) {
        this.minorPolicy = minorPolicy;
    }

    public Boolean getPortrait() {
        return this.portrait;
    }

    public void setPortrait(final Boolean portrait) {
        this.portrait = portrait;
    }

    public void setClickListener(final View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setInitResult(final InitResult initResult) {
        this.initResult = initResult;
        // The listener runs after the field is stored, so it can read getInitResult.
        if (this.clickListener != null) {
            this.clickListener.onClick(null);
        }
    }

    public void setRoleEntity(OkRoleEntity roleEntity) {
        this.roleEntity = roleEntity;
        // LiveData.setValue is only allowed on the main thread, so background callers use
        // postValue. That delivery is later, so roleEntity can briefly be newer than the LiveData
        // value.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.roleLiveData.postValue(roleEntity);
        } else {
            this.roleLiveData.setValue(roleEntity);
        }
    }

    public void buildApiUrl(String param) {
        // The parameter is appended directly after the fixed base address with no encoding.
        this.apiUrl = String.format("%s%s", "https://api.example/?", param);
    }

    /**
     * One instance per status query; it carries the order id and whether this query is already the
     * single retry.
     */
    public static class OrderQueryCallback implements Callback<String> {

        public final OrderManager orderManager;
        public final String orderNo;
        public final boolean retry;

        public OrderQueryCallback(final OrderManager orderManager, final String orderNo, final boolean retry) {
            this.orderManager = orderManager;
            this.orderNo = orderNo;
            this.retry = retry;
        }

        @Override
        public void onResult(final String json) {
            // Gson returns null for null or empty input; that ends the handling and leaves the
            // stored record in place.
            final PayStatusResponse payStatusResponse = HttpTaskHelper.gson.fromJson(json, PayStatusResponse.class);
            if (payStatusResponse == null) {
                return;
            }
            // Status 2: the order is paid, so it is reported and removed.
            if (payStatusResponse.getStatus() == 2) {
                final PayRecordEntity orderById = UserDatabaseHolder.getInstance().getAuxDao().getPayRecordByOrderId(orderNo);
                if (orderById != null) {
                    String billableAmount = orderById.getPrice();
                    // Only the integer part of the price is reported, with no rounding: "6.00"
                    // becomes "6" and "9.99" becomes "9".
                    if (billableAmount.contains(".")) {
                        billableAmount = billableAmount.substring(0, billableAmount.indexOf("."));
                    }
                    AdApi commonAdApi = BOkApplication.commonAdApi;
                    if (commonAdApi != null) {
                        commonAdApi.payEvent(billableAmount);
                    }
                    PaymentReporter.getInstance().report(orderManager.payInfo.getContext(), this.orderManager.payInfo, orderNo, billableAmount);
                }
                // The record is deleted even when it could not be found for reporting, and before
                // the logout check, so a paid order is never queried again.
                this.deleteOrder(orderNo);
                if (this.orderManager.isLoggedOut()) {
                    return;
                }
                if (this.orderManager.resultCallback != null) {
                    this.orderManager.resultCallback.onSuccess(null);
                }
                return;
            }
            // The first unpaid result schedules one retry after 300000 ms (five minutes). The
            // retry runs with retry true, so a second unpaid result deletes the record. Each order
            // therefore gets at most two checks from this chain.
            if (!this.retry) {
                orderManager.mainHandler.postDelayed(new RetryRunnable(this), 300000L);
            } else {
                this.deleteOrder(this.orderNo);
                if (this.orderManager.isLoggedOut()) {
                    return;
                }
            }
        }

        @Override
        public void onComplete(final Bundle bundle) {
            // Any errorMessage from the bundle is shown through ToastUtils.showToast. That method
            // skips empty text and drops toasts within one second of the last one shown.
            if (this.orderManager.payInfo.getContext() == null) {
                return;
            }
            if (bundle == null) {
                return;
            }
            ToastUtils.showToast(this.orderManager.payInfo.getContext(), bundle.getString("errorMessage"));
        }

        /**
         * Looks up the record by order id and deletes it; an id with no record does nothing.
         */
        public final void deleteOrder(final String orderId) {
            PayRecordEntity orderById = UserDatabaseHolder.getInstance().getAuxDao().getPayRecordByOrderId(orderId);
            if (orderById != null) {
                Log.i("dev-test", "deleteOrderFromDb: " + orderById.toString());
                UserDatabaseHolder.getInstance().getAuxDao().deletePayRecord(orderById);
            }
        }

        /**
         * Reissues the query for the same order with retry true, so the next callback deletes the
         * record instead of scheduling again.
         */
        public static class RetryRunnable implements Runnable {

            public final OrderQueryCallback callback;

            public RetryRunnable(final OrderQueryCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                callback.orderManager.requestOrder(this.callback.orderNo, true);
            }
        }
    }
}

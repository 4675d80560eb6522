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

/**
 * Process-wide holder of session, order and callback state for the SDK; all fields are public and
 * unsynchronized, so writers other than the main thread must coordinate themselves.
 */
public class OrderManager {

    public static OrderManager instance;
    public String sessionToken;
    public boolean autoLogin = false;
    public PayInfo sdkConfig;
    public Boolean checkedFlag = null;
    public String apiUrl;
    public InitResult pendingAction;
    public View.OnClickListener clickListener;
    public String userData;
    public FlagWriter userInfo;
    public boolean guest = false;
    public boolean initialized;
    public boolean loginNeeded;
    public boolean loggedOut = false;
    public OkCallback<Void> resultCallback;
    public Callback<Void> voidCallback;
    public Callback<UserInfo> orderQueryCallback;
    public UserInfo order;
    public SocketManager orderBatch;
    public OkRoleEntity roleEntity;
    public final MutableLiveData<OkRoleEntity> roleLiveData = new MutableLiveData<OkRoleEntity>();
    public String lastError;
    public String channelId;
    /**
     * Bound to the main looper, so every delayed order re-check runs on the UI thread whatever
     * thread scheduled it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    // On success, every stored order is re-checked 30 seconds later.
    public final OkCallback<String> queryCallback = new OkCallback<String>() {
        @Override
        public void onSuccess(final String result) {
            // An empty result skips the re-check pass and reports success straight to the result
            // callback.
            if (TextUtils.isEmpty(result)) {
                if (OrderManager.this.resultCallback != null) {
                    OrderManager.this.resultCallback.onSuccess(null);
                }
                return;
            }
            // Each stored order gets its own delayed query; with three orders, three runnables
            // fire about 30 seconds after this callback returns.
            List<PayRecordEntity> allOrders = UserDatabaseHolder.getInstance().getAuxDao().getAllPayRecords();
            if (allOrders != null && allOrders.size() > 0) {
                for (int i = 0, size = allOrders.size(); i < size; i++) {
                    // Captured into a final local because the anonymous runnable can only read
                    // effectively final values.
                    final String orderId = allOrders.get(i).getOrderId();
                    OrderManager.this.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The first pass is queried with retry false, so a still-unpaid order
                            // earns one more attempt later.
                            OrderManager.this.requestOrder(orderId, false);
                        }
                    }, 30000L);
                }
            }
        }

        @Override
        public void onFail(final OkError okError) {
            if (OrderManager.this.resultCallback != null) {
                OrderManager.this.resultCallback.onFail(okError);
            }
        }
    };

    /**
     * Double-checked lazy creation; the field is not volatile, so the single instance relies on
     * the lock for visibility on first use.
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
     * Never returns null: without a registered callback a no-op one is handed out, and it is not
     * stored.
     */
    public Callback<Void> getVoidCallback() {
        if (this.voidCallback != null) {
            return this.voidCallback;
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

    public String getLastError() {
        return this.lastError;
    }

    public SocketManager getOrderBatch() {
        return this.orderBatch;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public UserInfo getOrder() {
        return this.order;
    }

    public OkCallback<String> getQueryCallback() {
        return this.queryCallback;
    }

    /**
     * Never returns null; a fresh no-op callback is built on each call while none is set.
     */
    public Callback<UserInfo> getOrderQueryCallback() {
        if (this.orderQueryCallback != null) {
            return this.orderQueryCallback;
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

    public boolean isAutoLogin() {
        return this.autoLogin;
    }

    public LiveData<OkRoleEntity> getRoleLiveData() {
        return this.roleLiveData;
    }

    public String getApiUrl() {
        // Logs the URL at debug level on every read.
        OkLog.logDebug("getPxxUiUrl: " + this.apiUrl);
        return this.apiUrl;
    }

    public OkRoleEntity getRoleEntity() {
        return this.roleEntity;
    }

    public String getSessionToken() {
        return this.sessionToken;
    }

    public InitResult getPendingAction() {
        return this.pendingAction;
    }

    public boolean isGuest() {
        return this.guest;
    }

    // Queries the payment status of an order; the callback may schedule one retry.
    public final void requestOrder(String orderId, boolean retry) {
        // Dereferences sdkConfig, so setSdkConfig must have run before any order query.
        HttpTaskHelper.requestInCachedPool(new PayStatusRequest(this.sdkConfig.getContext(), orderId),
                new OrderQueryCallback(this, orderId, retry));
    }

    public PayInfo getSdkConfigValue() {
        return this.sdkConfig;
    }

    public void setChannelId(final String channelId) {
        this.channelId = channelId;
    }

    public void setVoidCallback(final Callback<Void> voidCallback) {
        this.voidCallback = voidCallback;
    }

    public void setLoginNeeded(final boolean loginNeeded) {
        // Setting the login flag also marks the manager as initialized; a null order in setOrder
        // clears both again.
        this.loginNeeded = loginNeeded;
        this.initialized = true;
    }

    public void setLastError(final String lastError) {
        this.lastError = lastError;
    }

    public FlagWriter getUserInfo() {
        return this.userInfo;
    }

    public void setOrderQueryCallback(final Callback<UserInfo> orderQueryCallback) {
        this.orderQueryCallback = orderQueryCallback;
    }

    public void setResultCallback(final OkCallback<Void> resultCallback) {
        this.resultCallback = resultCallback;
    }

    // A null order resets the session state.
    public void setOrder(final UserInfo order) {
        this.order = order;
        if (this.order == null) {
            this.loggedOut = true;
            this.loginNeeded = false;
            this.initialized = false;
            // The timer is stopped only when the pending init result reports anti-addiction as
            // "1"; a null getAntiAddiction value would throw here.
            if (getPendingAction() != null && getPendingAction().getAntiAddiction().equals("1")) {
                GameTimeManager.getInstance().stopTimer();
            }
            this.lastError = "";
            // Going through the setter also pushes null to roleLiveData observers.
            this.setRoleEntity(null);
            if (this.orderBatch != null) {
                this.orderBatch.disconnect();
            }
        } else {
            this.loggedOut = false;
            // The socket is created lazily once and reused for later orders; a null order
            // disconnects it but keeps the instance.
            if (this.orderBatch == null) {
                this.orderBatch = new SocketManager();
            }
            this.orderBatch.connect();
        }
    }

    public void setSdkConfig(PayInfo sdkConfig2) {
        this.sdkConfig = sdkConfig2;
    }

    /**
     * Only the value 1 enables auto login; any other number disables it.
     */
    public void setAutoLogin(int n) {
        this.autoLogin = (n == 1);
    }

    public void setUserInfo(FlagWriter userInfo) {
        this.userInfo = userInfo;
    }

    public void setGuest(final boolean guest) {
        this.guest = guest;
    }

    public String getUserData() {
        return this.userData;
    }

    public void setUserData(final String userData) {
        this.userData = userData;
    }

    public void setSessionToken(final String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public Boolean getCheckedFlag() {
        return this.checkedFlag;
    }

    public void setCheckedFlag(final Boolean checkedFlag) {
        this.checkedFlag = checkedFlag;
    }

    public void setClickListener(final View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setPendingAction(final InitResult pendingAction) {
        this.pendingAction = pendingAction;
        // Storing the result fires the listener with a null view, so the listener must not rely on
        // its argument.
        if (this.clickListener != null) {
            this.clickListener.onClick(null);
        }
    }

    public void setRoleEntity(OkRoleEntity roleEntity) {
        this.roleEntity = roleEntity;
        // LiveData.setValue may only be called on the main thread, so other threads must post,
        // which delivers the value asynchronously.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.roleLiveData.postValue(roleEntity);
        } else {
            this.roleLiveData.setValue(roleEntity);
        }
    }

    public void buildApiUrl(String param) {
        // The parameter is appended directly after "?", so it must already be an encoded query
        // string.
        this.apiUrl = String.format("%s%s", "https://api.example/?", param);
    }

    /**
     * Handles one pay-status response for a single order; retry tells whether this is already the
     * second attempt.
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
            final PayStatusResponse payStatusResponse = HttpTaskHelper.gson.fromJson(json, PayStatusResponse.class);
            // An unparsable or empty body leaves the stored order untouched and schedules no retry.
            if (payStatusResponse == null) {
                return;
            }
            // Status 2: the order is paid, so it is reported and removed.
            if (payStatusResponse.getStatus() == 2) {
                final PayRecordEntity orderById = UserDatabaseHolder.getInstance().getAuxDao().getPayRecordByOrderId(orderNo);
                if (orderById != null) {
                    String billableAmount = orderById.getPrice();
                    // The fractional part is cut off without rounding, so "6.99" is reported as "6".
                    if (billableAmount.contains(".")) {
                        billableAmount = billableAmount.substring(0, billableAmount.indexOf("."));
                    }
                    AdApi commonAdApi = BOkApplication.commonAdApi;
                    if (commonAdApi != null) {
                        commonAdApi.payEvent(billableAmount);
                    }
                    // Reporting happens only when the order is still stored; the delete below runs
                    // either way.
                    PaymentReporter.getInstance().report(orderManager.sdkConfig.getContext(), this.orderManager.sdkConfig, orderNo, billableAmount);
                }
                this.deleteOrder(orderNo);
                // After logout the paid order is still removed, but the result callback is not
                // notified.
                if (this.orderManager.isLoggedOut()) {
                    return;
                }
                if (this.orderManager.resultCallback != null) {
                    this.orderManager.resultCallback.onSuccess(null);
                }
                return;
            }
            // A first unpaid answer waits 300000 ms (five minutes) and queries once more; a second
            // unpaid answer drops the order for good.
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
            // Toast needs a context; a missing error bundle is silently ignored.
            if (this.orderManager.sdkConfig.getContext() == null) {
                return;
            }
            if (bundle == null) {
                return;
            }
            ToastUtils.showToast(this.orderManager.sdkConfig.getContext(), bundle.getString("errorMessage"));
        }

        /**
         * Looks the entity up first because the DAO deletes by entity, not by id; an unknown id does
         * nothing.
         */
        public final void deleteOrder(final String orderId) {
            PayRecordEntity orderById = UserDatabaseHolder.getInstance().getAuxDao().getPayRecordByOrderId(orderId);
            if (orderById != null) {
                Log.i("dev-test", "deleteOrderFromDb: " + orderById.toString());
                UserDatabaseHolder.getInstance().getAuxDao().deletePayRecord(orderById);
            }
        }

        /**
         * Scheduled five minutes after an unpaid status; it repeats the query with retry true, so no
         * further retry follows.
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

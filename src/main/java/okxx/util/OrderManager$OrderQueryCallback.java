package okxx.util;

import android.os.Bundle;
import android.util.Log;

import com.obmetro.selnelix.out.BOkApplication;

import okxx.model.Callback;
import okxx.ad.AdApi;
import okxx.okpackageaaaaaa.HttpTaskHelper;
import okxx.okpackageb.PaymentReporter;
import okxx.paystatus.PayStatusResponse;
import okxx.userstore.OrderEntity;
import okxx.userstore.UserDatabaseHolder;

/**
 * Handles one pay-status response for a single order; retry tells whether this is already the
 * second attempt.
 */
public class OrderManager$OrderQueryCallback implements Callback<String> {

    public final OrderManager orderManager;
    public final String orderNo;
    public final boolean retry;

    public OrderManager$OrderQueryCallback(final OrderManager orderManager, final String orderNo, final boolean retry) {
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
            final OrderEntity orderById = UserDatabaseHolder.getInstance().getAuxDao().getOrderById(orderNo);
            if (orderById != null) {
                String billableAmount = orderById.getPrice();
                // The fractional part is cut off without rounding, so "6.99" is reported as "6".
                if (billableAmount.contains(".")) {
                    billableAmount = billableAmount.substring(0, billableAmount.indexOf("."));
                }
                AdApi commonAdApi = BOkApplication.commonAdApi;
                if (commonAdApi != null) {
                    commonAdApi.onFailure(billableAmount);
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
            orderManager.mainHandler.postDelayed(new OrderManager$OrderQueryCallback$RetryRunnable(this), 300000L);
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
        OrderEntity orderById = UserDatabaseHolder.getInstance().getAuxDao().getOrderById(orderId);
        if (orderById != null) {
            Log.i("dev-test", "deleteOrderFromDb: " + orderById.toString());
            UserDatabaseHolder.getInstance().getAuxDao().deleteOrder(orderById);
        }
    }
}

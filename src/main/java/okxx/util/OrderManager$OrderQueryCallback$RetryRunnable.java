package okxx.util;

/**
 * Scheduled five minutes after an unpaid status; it repeats the query with retry true, so no
 * further retry follows.
 */
public class OrderManager$OrderQueryCallback$RetryRunnable implements Runnable {

    public final OrderManager$OrderQueryCallback callback;

    public OrderManager$OrderQueryCallback$RetryRunnable(final OrderManager$OrderQueryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.orderManager.requestOrder(this.callback.orderNo, true);
    }
}

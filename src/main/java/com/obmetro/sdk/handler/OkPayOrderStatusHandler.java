/*
 * Confirms the pay orders kept in the local table with the server, on a background thread. work()
 * starts that thread unless a pass is already running. working() waits ten seconds, then
 * repeatedly reads every stored order, asks the server about each one and deletes those that got
 * an answer. It sleeps a minute whenever any order remains and returns only once the table is
 * empty. Orders the server reports with status 2 pass their price to the callback from
 * setMrCallback, which must be set before work() runs.
 */
package com.obmetro.sdk.handler;

import android.content.Context;
import android.os.SystemClock;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.request.OrderStateRequest;
import com.obmetro.sdk.entity.response.ResponseOrderPrice;
import com.obmetro.sdk.utils.HttpRequestUtil;
import com.obmetro.sdk.utils.OkLogger;

import java.util.List;

public class OkPayOrderStatusHandler {
    public static volatile OkPayOrderStatusHandler SINGLETON;
    public Context mCtx;
    public OkPayOrderDBHandler mDBHelper;
    public List<OkPayOrderDBHandler.PayOrderEntity> mAllPayOrders;
    public OkCallback<Integer> okCallback; // 金额回调接口
    public volatile boolean isWorking;

    /**
     * The context from the first call is kept, and contexts passed in later calls are ignored.
     */
    public static OkPayOrderStatusHandler getInstance(Context ctx) {
        if (SINGLETON == null) {
            synchronized (OkPayOrderStatusHandler.class) {
                if (SINGLETON == null) {
                    SINGLETON = new OkPayOrderStatusHandler(ctx);
                }
            }
        }
        return SINGLETON;
    }

    public OkPayOrderStatusHandler(Context ctx) {
        mCtx = ctx;
        mDBHelper = new OkPayOrderDBHandler(ctx);
    }

    private synchronized void working() {
        OkLogger.d("OkPayOrderStatusHandler working() called");
        if (isWorking) {
            OkLogger.warn("THREAD FOR SENDING PAY RESULTS IS ALREADY RUNNING");
            return;
        }
        // Set inside the synchronized method and cleared in finally, so an exception during a pass
        // still lets a later work() start a new one.
        isWorking = true;
        try {

        SystemClock.sleep(10000); // 先暂停10秒
        for (;;) {
            mAllPayOrders = mDBHelper.getAllPayOrder();

            if (null == mAllPayOrders || mAllPayOrders.size() < 1) {
                OkLogger.d("no pay order in the db, so stop");
                break;
            }
            OkLogger.d("some pay orders in the db, so notify sdk server");

            boolean shouldContinue = false;
            for (OkPayOrderDBHandler.PayOrderEntity entity : mAllPayOrders) {
                if (isServerResponsed(entity)) {
                    mDBHelper.deletePayOrder(entity);
                } else {
                    shouldContinue = true;
                }
            }
            // There is no sleep when every order was answered, so the next round reads an empty
            // table and stops at once.
            if (shouldContinue) {
                SystemClock.sleep(60 * 1000); // 一分钟
            }

        }

        } finally {
            isWorking = false;
        }
    }

    private boolean isServerResponsed(OkPayOrderDBHandler.PayOrderEntity entity) { // 查询服务器订单状态
        boolean hasResponse = false;
        OrderStateRequest orderStateRequest = new OrderStateRequest(mCtx, entity.getUid(), entity.getCno());
        String orderInfo = HttpRequestUtil.sendRequest(orderStateRequest);
        ResponseOrderPrice responseOrderPrice = new ResponseOrderPrice(orderInfo);
        // Any code other than -1 counts as answered, whatever the status, so the order is deleted
        // even when no price is passed on.
        hasResponse = responseOrderPrice.getCode() != -1;

        if (hasResponse && responseOrderPrice.getStatus() == 2) {
            okCallback.onSuccess(responseOrderPrice.getPrice());
        }
        return hasResponse;
    }

    public void setMrCallback(OkCallback<Integer> okCallback) {
        this.okCallback = okCallback;
    }

    public void work() {
        OkLogger.d("isWorking: " + String.valueOf(isWorking));
        if (isWorking) {
            OkLogger.d("OkPayOrderStatusHandler is working");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                working();
            }
        }).start();
    }
}

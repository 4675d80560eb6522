/*
 * Drives the payment screen: product query (4001), order placement (4002) and the pay-result id
 * (4003), all tagged through the shared `requestType`. `queryProduct` and `placeOrder` show the
 * loading view and run their own model. The outcome comes back through `onModelSuccess` or
 * `onModelFail`, which dismiss loading for 4001 and 4002 and forward the data or error under the
 * current id. `cancelTask` lets the view stop the two model-backed tasks and get a cancel error.
 */
package com.obmetro.sdk.present.pay;

import android.app.Activity;
import android.content.Context;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.OkPayEntity;
import com.obmetro.sdk.entity.request.PayOrderRequest;
import com.obmetro.sdk.entity.request.ProductListRequest;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkBaseModel;
import com.obmetro.sdk.model.c.OrderCheckModel;
import com.obmetro.sdk.model.c.PlaceOrderModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.view.OkBaseView;

// Task ids: 4001 query product info, 4002 place an order, 4003 pay result.
public class PayPresent implements OkBasePresent {

    public Context context;
    public Activity activity;
    public OkBaseModel queryProductModel;
    public OkBaseModel placeOrderModel;
    public OkBaseModel pendingModel;
    public OkBaseView view;

    public int requestType;
    public String orderNo;
    public String channel;


    public PayPresent(Activity activity) {
        this.activity = activity;
        // Requests are built with the application context derived from the activity, while the
        // activity itself is kept in its own field.
        this.context = activity.getApplicationContext();
    }

    @Override
    public void attachView(OkBaseView view) {
        this.view = view;
    }

    @Override
    public void detachView(OkBaseView view) {
        this.view = null;
    }

    @Override
    public void cancelTask(int taskId) {
        boolean doCancel = false;
        switch (taskId) {
            // Here 4001 and 4002 reach the model started by `queryProduct` or `placeOrder`. A 4003
            // cancel leaves `doCancel` false, so no notice is sent.
            case 4001:
                OkLogger.d("user cancel the query product info task");
                doCancel = queryProductModel.cancelTask();
                break;
            case 4002:
                OkLogger.d("user cancel the place order task");
                doCancel = placeOrderModel.cancelTask();
                break;
            case 4003:
                break;
        }
        if (isViewAttached() && doCancel) {
            // This builds its own cancel error with a fixed code and message, not the shared
            // cancel constant the other presenters use.
            OkError error = new OkError(-3001,
                    "USER CANCEL THE TASK");
            view.onPresentError(taskId, error);
        }
    }

    @Override
    public boolean isViewAttached() {
        return view != null;
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        OkLogger.d("Pay MODEL on Success");
        // Ids 4001 and 4002 pair with the `showLoading` in `queryProduct` and `placeOrder`, so
        // they dismiss it. 4003 shows no loading and only forwards. Any other value, such as the
        // initial 0, drops the result.
        switch (requestType) {
            case 4001:
            case 4002:
                if (isViewAttached()) {
                    view.dismissLoading();
                    view.onPresentSuccess(requestType, data);
                }
                break;
            case 4003:
                if (isViewAttached()) {
                    view.onPresentSuccess(requestType, data);
                }
                break;
        }
    }

    @Override
    public void onModelFail(OkError error) {
        OkLogger.d("Pay MODEL on fail");
        // Failures follow the same id rules as successes: dismiss loading for 4001 and 4002,
        // forward only for 4003, and drop anything else.
        switch (requestType) {
            case 4001:
            case 4002:
                if (isViewAttached()) {
                    view.dismissLoading();
                    view.onPresentError(requestType, error);
                }
                break;
            case 4003:
                if (isViewAttached()) {
                    view.onPresentError(requestType, error);
                }
                break;
        }
    }

    public void queryProduct(String productId) {
        // This is set before `showLoading` and `executeTask`, so even a synchronous callback is
        // tagged 4001.
        requestType = 4001;
        if (isViewAttached()) {
            view.showLoading();
        }
        ProductListRequest request = new ProductListRequest(context, productId);
        queryProductModel = new OrderCheckModel(this, request);
        queryProductModel.executeTask();
    }

    public void placeOrder(OkPayEntity entity, String payChannel) {
        requestType = 4002;
        if (isViewAttached()) {
            view.showLoading();
        }
        // The order request is built from the pay entity and the chosen channel, and this model
        // replaces any earlier order model, so a 4002 cancel reaches only the latest one.
        PayOrderRequest request = new PayOrderRequest(context, entity, payChannel);
        placeOrderModel = new PlaceOrderModel(this, request);
        placeOrderModel.executeTask();
    }

    public void notifyPayResult(String orderNo, String payChannel, String errorCode) {

    }
}

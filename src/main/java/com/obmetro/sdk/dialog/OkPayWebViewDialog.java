/*
 * Dialog that shows the payment web page and reports the result to the caller's callback. The web
 * layout is built in onAttachedToWindow, once the dialog is being shown, not in the constructor,
 * and is reused if it already exists. Both success and error notify the callback, then dismiss the
 * layout and then this dialog. Success also starts a server check of the saved order status. The
 * back key is handed to the layout first.
 */
package com.obmetro.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.OkPayEntity;
import com.obmetro.sdk.handler.OkPayOrderStatusHandler;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.view.pay.OkPXXWebViewLayout;

public class OkPayWebViewDialog extends OkBaseDialog {

    public Activity mAct;
    public OkCallback<Void> mOkCallback;
    public OkPayEntity mOkPayEntity;
    public OkPXXWebViewLayout okPXXWebViewLayout;

    public OkPayEntity getOkPayEntity() {
        return mOkPayEntity;
    }

    public OkPayWebViewDialog(Activity context, OkPayEntity payEntity, OkCallback<Void> callback) {
        // Uses a light theme without a title bar rather than the translucent full-screen theme of
        // the other dialogs.
        super(context, android.R.style.Theme_Light_NoTitleBar);
        mOkPayEntity = payEntity;
        mAct = context;
        mOkCallback = callback;
    }


    private void init() {
        // 显示加载页面H5页面
        displayPayWebViewLayout();
    }

    // 显示Layout布局
    public void displayPayWebViewLayout() {
        if (okPXXWebViewLayout == null) {
            okPXXWebViewLayout = new OkPXXWebViewLayout(this, mAct);
        }
        okPXXWebViewLayout.init();
    }

    @Override
    public void onAttachedToWindow() {
        OkLogger.logDebug("MrPayDialog onAttachedToWindow()");
        super.onAttachedToWindow();
        init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OkLogger.logDebug("MrPayDialog onCreate()");
        super.onCreate(savedInstanceState);
    }

    public void callbackOnSuccess() {
        if (mOkCallback != null) {
            // Success carries no payload, since the callback's type parameter is Void.
            mOkCallback.onSuccess(null);
        }
        // 支付页关闭后向服务器确认已保存订单的状态
        OkPayOrderStatusHandler.getInstance(mAct.getApplicationContext()).work();
        // The layout is dismissed before the dialog itself; the error path keeps the same order.
        okPXXWebViewLayout.dismiss();
        this.dismiss();
    }

    public void callbackOnError(OkError okError) {
        if (mOkCallback != null) {
            mOkCallback.onFail(okError);
        }
        okPXXWebViewLayout.dismiss();
        this.dismiss();
    }

    @Override
    public void onBackPressed() {
        // The layout's close handles back; the cancel error is sent only if the layout was never
        // created.
        if (okPXXWebViewLayout != null) {
            okPXXWebViewLayout.close();
        } else {
            // Cancel is reported as error code -1 with a cancel-payment message.
            callbackOnError(new OkError(-1, "取消支付"));
        }
    }
}

/*
 * Full-screen translucent dialog that hosts an OkYsdkPXXLayout payment view. The view is built
 * when the window is attached, not in onCreate. The layout ends the flow through callbackOnSuccess
 * or callbackOnError, which forward to the OkCallback, dismiss the layout and close this dialog.
 */
package com.obmetro.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.OkPayEntity;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.view.pay.OkYsdkPXXLayout;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Description: 支付弹框
 */
public class OkYsdkPayDialog extends OkBaseDialog {

    public OkPayEntity mOkPayEntity;
    public Activity mAct;
    public  OkYsdkPXXLayout okYsdkPXXLayout;
    public  OkCallback<Void> mOkCallback;

    public OkYsdkPayDialog(Activity act, OkPayEntity okPayEntity, OkCallback<Void> osp) {
        super(act, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.mOkPayEntity = okPayEntity;
        this.mAct = act;
        mOkCallback = osp;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OkLogger.d("MrPayDialog onCreate()");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttachedToWindow() {
        OkLogger.d("MrPayDialog onAttachedToWindow()");
        super.onAttachedToWindow();
        // Runs on every attachment: the layout is created only once, but its init() is repeated.
        init();
    }

    private void init() {
        // Layout 支付弹框.
        displayPayWebViewLayout();
    }

    public OkPayEntity getMrPayEntity() {
        return mOkPayEntity;
    }

    @Override
    public void onBackPressed() {
        // While the layout exists, back is passed to its close(); the error path is used only when
        // no layout was created.
        if (okYsdkPXXLayout != null) {
            okYsdkPXXLayout.close();
        } else {
            callbackOnError(new OkError(-1, "取消支付"));
        }
    }

    /**
     * Failure reaches the callback synchronously, before the layout and the dialog are dismissed.
     */
    public void callbackOnError(OkError error) {
        if (null != mOkCallback) {
            mOkCallback.onFail(error);
        }

        okYsdkPXXLayout.dismiss();
        dismiss();
    }

    public void callbackOnSuccess() {
        if (mOkCallback != null) {
            // Success is delivered on a Timer thread about 1000 ms later, not on the UI thread,
            // and after the dialog has already been dismissed.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    mOkCallback.onSuccess(null);
                }
            }, 1000);
        }

        okYsdkPXXLayout.dismiss();

        dismiss();
    }

    /**
     * Display 支付弹框
     */
    public void displayPayWebViewLayout() {
        if(okYsdkPXXLayout == null){
            okYsdkPXXLayout = new OkYsdkPXXLayout(OkYsdkPayDialog.this, mAct);
        }

        okYsdkPXXLayout.init();
    }

}

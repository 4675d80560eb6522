/*
 * Non-cancellable full-screen dialog that hosts the real-name verification layout, which is built
 * and initialised in the constructor. The close-button methods pass straight through to that
 * layout. When the window detaches, the DialogManager flag that tracks whether this dialog is
 * showing is cleared.
 */
package com.obmetro.sdk.dialog;

import android.app.Activity;

import com.obmetro.sdk.handler.DialogManager;
import com.obmetro.sdk.view.login.OkRealNameAuthenticationLayout;

/**
 * 实名认证弹窗
 */

public class OkRealNameDialog extends OkBaseDialog {

    public Activity mAct;
    public OkRealNameAuthenticationLayout okRealNameAuthenticationLayout;


    public OkRealNameDialog(Activity act) {
        super(act, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mAct = act;
        if (okRealNameAuthenticationLayout == null) {
            okRealNameAuthenticationLayout = new OkRealNameAuthenticationLayout(act, this);
        }
        okRealNameAuthenticationLayout.init();

        // Neither outside touches nor the back key close it, so it ends only through an explicit
        // dismiss.
        this.setCanceledOnTouchOutside(false);

        this.setCancelable(false);
    }

    /**
     * @param msg 需要显示的文本内容
     */
    public void cancelCloseButtonAndToast(String msg) {
        if (okRealNameAuthenticationLayout != null) {
            okRealNameAuthenticationLayout.cancelCloseButtonAndToast(msg);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared on detach, so the flag is reset however the dialog was dismissed.
        DialogManager.getInstance().isOkRealNameDialogShowing = false;
    }

    /**
     * 恢复关闭按钮的默认状态
     */
    public void closeButtonDefault() {
        if (okRealNameAuthenticationLayout != null) {
            okRealNameAuthenticationLayout.closeButtonDefault();
        }
    }
}

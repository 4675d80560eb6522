/*
 * Full-screen dialog that hosts the account-binding flow and reports its outcome to the caller's
 * callback. It opens on a warning view and switches to the bind form when showBindLayout is
 * called. Each layout is created on first use, reused afterwards, and given this dialog so it can
 * call back into it. A hide-password request may come before or after the form exists, so it is
 * kept in a flag and applied either at once or when the form is initialised.
 */
package com.obmetro.sdk.dialog;

import android.app.Activity;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.response.ResponseBindData;
import com.obmetro.sdk.view.login.OkBindLayout;
import com.obmetro.sdk.view.login.OkBindWarnLayout;

public class OkBindDialog extends OkBaseDialog {

    public OkCallback<ResponseBindData> mCallback;
    public Activity mAct;
    public OkBindWarnLayout okBindWarnLayout;
    public OkBindLayout mBindLayout;

    public OkBindDialog(Activity act, OkCallback<ResponseBindData> callback) {
        super(act, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mAct = act;
        mCallback = callback;
        // The warning view is set up during construction, before the dialog is shown.
        showBindWarnLayout();
    }

    // 显示绑定警告View
    private void showBindWarnLayout() {
        if (okBindWarnLayout == null) {
            okBindWarnLayout = new OkBindWarnLayout(mAct, this);
        }
        okBindWarnLayout.init();
    }

    // 显示绑定页面
    public void showBindLayout() {
        if (mBindLayout == null) {
            mBindLayout = new OkBindLayout(this, mAct);
        }
        mBindLayout.init();
        // 绑定页在点击"绑定"后才创建，隐藏密码框的设置在此时生效
        if (isEditPasswordGone) {
            mBindLayout.setEditPasswordGone();
        }
    }

    /**
     * Remembers a hide-password request made before mBindLayout exists; showBindLayout replays it
     * after each init.
     */
    public boolean isEditPasswordGone;

    public void setEditPasswordGone() {
        isEditPasswordGone = true;
        if (mBindLayout != null) {
            mBindLayout.setEditPasswordGone();
        }
    }

    // 将Error回调给游戏方
    public void callbackOnCancel() {
        // Cancel is reported as OkConstants.CANCEL_ERROR through onFail, and the dialog is
        // dismissed even when there is no callback.
        if (mCallback != null) {
            mCallback.onFail(OkConstants.CANCEL_ERROR);
        }
        this.dismiss();
    }

    // 将用户信息回调给游戏方
    public void callbackOnSuccess(ResponseBindData data) {
        if (mCallback != null) {
            mCallback.onSuccess(data);
        }
        this.dismiss();
    }

    /**
     * The back key cannot close this dialog; the two callback methods above are its own ways of
     * dismissing.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }
}

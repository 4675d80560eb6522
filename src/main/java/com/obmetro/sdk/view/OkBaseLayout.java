/*
 * Base for SDK screens that implement the OkBaseView contract. It keeps the host activity and its
 * application context, manages one reusable loading dialog, and fixes the setup order through
 * init. Subclasses supply the views, the presenter, state saving and the reaction to a cancelled
 * loading dialog.
 */
package com.obmetro.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.widget.OkLoadingView;

public abstract class OkBaseLayout implements View.OnClickListener, OkBaseView {
    public Activity mGameAct;

    public Context mCtx;

    public OkLoadingView mR2LoadingDialog;

    public OkBaseLayout(Activity activity) {
        mGameAct = activity;
        // The application context is used for the style lookup, while the dialog itself is built
        // on the activity.
        mCtx = mGameAct.getApplicationContext();
    }

    @Override
    public void showLoading() {
        OkLogger.d("showLoading is called");

        // The dialog is created once and reused. Outside touches don't cancel it, so a cancel,
        // such as from the back key, is what reaches onLoadingDialogCancel.
        if (mR2LoadingDialog == null) {
            int style = ResourceUtil.getStyleIdentifier(mCtx, "ok_new_loadingDialogStyle");
            mR2LoadingDialog = new OkLoadingView(mGameAct, style);
            mR2LoadingDialog.setCanceledOnTouchOutside(false);
            mR2LoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onLoadingDialogCancel();
                }
            });
        }
        mR2LoadingDialog.show();
    }

    @Override
    public void dismissLoading() {
        if (mR2LoadingDialog != null) {
            mR2LoadingDialog.dismiss();
        }
    }

    public void init() {
        initView();

        initPresenter();
    }

    public abstract void initView();

    public abstract void initPresenter();

    public abstract void onLoadingDialogCancel();

    public abstract void saveState();

    public abstract void restoreState();
}

/*
 * Full-screen splash dialog whose content is a layout resource looked up by name; the one-argument
 * constructor uses the translucent full-screen theme, and the other lets the caller pick the
 * theme.
 */
package com.obmetro.sdk.dialog;

import android.app.Activity;

import com.obmetro.sdk.utils.ResourceUtil;

/**
 * 启动页面
 */
public class OkSplashDialog extends OkBaseDialog {

    public Activity mAct;

    public OkSplashDialog(Activity act) {
        this(act, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    public OkSplashDialog(Activity act, int theme) {
        super(act, theme);
        mAct = act;

        int splashLayoutId = ResourceUtil.getLayoutIdentifier(mAct, "ok_splash_dialog_layout");

        // Content is set in the constructor, so the view exists before the dialog is shown.
        setContentView(splashLayoutId);
    }
}

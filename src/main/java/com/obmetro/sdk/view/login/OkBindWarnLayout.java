/*
 * Shows a warning screen inside an OkBindDialog with two buttons: continue dismisses the dialog,
 * and bind asks the dialog to switch to the binding layout.
 */
package com.obmetro.sdk.view.login;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.obmetro.sdk.dialog.OkBindDialog;
import com.obmetro.sdk.utils.ResourceUtil;

public class OkBindWarnLayout implements View.OnClickListener {

    public Button mContinueGame;

    public Button mBindPhone;

    public Activity act;

    public OkBindDialog okBindDialog;

    public OkBindWarnLayout(Activity act, OkBindDialog okBindDialog) {
        this.act = act;
        this.okBindDialog = okBindDialog;
    }

    /**
     * Must run before any click, because it sets the dialog content and attaches both listeners.
     */
    public void init() {
        int layoutId = ResourceUtil.getLayoutIdentifier(act, "ok_bind_warn");
        okBindDialog.setContentView(layoutId);

        int continueBtnId = ResourceUtil.getIdIdentifier(act, "ok_continue_game_btn");
        mContinueGame = (Button) okBindDialog.findViewById(continueBtnId);

        int bindBtnId = ResourceUtil.getIdIdentifier(act, "ok_go_to_bind_phone_btn");
        mBindPhone = (Button) okBindDialog.findViewById(bindBtnId);

        mContinueGame.setOnClickListener(this);
        mBindPhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mContinueGame) {
            okBindDialog.dismiss();
        } else if (v == mBindPhone) {
            okBindDialog.showBindLayout();
        }

    }

}

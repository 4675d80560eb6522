/*
 * Runs an SMS-code login screen inside an OkLoginDialog, with phone and code fields, a fetch-code
 * link, a terms view, a login button and a back image. The constructor picks the name to hand back
 * when returning to the password login. Failed checks are shown as toasts rather than as field
 * states. Requests go through OkLoginPresent, with task id 3 for login and 4 for a code request
 * kept in currentTask. onPresentSuccess matches on these same ids, and a successful code request
 * runs a 30-tick countdown on the fetch link.
 */
package com.obmetro.sdk.view.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmetro.sdk.dialog.OkLoginDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseLoginData;
import com.obmetro.sdk.present.login.OkLoginPresent;
import com.obmetro.sdk.utils.ImeEnterUtil;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.RegExpUtil;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.view.OkBaseLayout;
import com.obmetro.sdk.widget.OkTermView;

import java.util.Timer;
import java.util.TimerTask;

public class OkCodeLoginLayout extends OkBaseLayout implements
        OkTermView.OnClickTermListener {

    public OkLoginDialog okLoginDialog;

    // 服务条款控件
    public OkTermView mOkTermView;

    // 控件ID
    public int mLayoutId;
    public int mBackId;

    public int mTermId;
    public int mPhoneId;
    public int mCodeId;
    public int mLoginBtnId;
    public int mFetchCodeId;

    public EditText mPhoneR2EtView;
    public EditText mCodeR2EtView;

    public Button mLoginBtn;
    public TextView mFetchCode;
    public ImageView mBackImage;

    public OkLoginPresent mMrLoginPresent;
    public boolean isSaving;

    public int currentTask;

    public String populatedUsername;


    public Handler mHandler;

    /**
     * populatedUsername is the saved phone if it is non-empty; otherwise it is whatever
     * getUsername returns, used as-is.
     */
    public OkCodeLoginLayout(OkLoginDialog okLoginDialog, Activity ctx) {
        super(ctx);
        this.okLoginDialog = okLoginDialog;
        mHandler = new Handler(Looper.getMainLooper());

        String phone = SharedPreferenceUtil.getPhone(ctx);
        if (!TextUtils.isEmpty(phone)) {
            populatedUsername = phone;
        } else {
            // 如果手机号为空，则使用用户名
            String username = SharedPreferenceUtil.getUsername(ctx
                    .getApplicationContext());
            populatedUsername = username;
        }
    }

    @Override
    public void initPresenter() {
        if (mMrLoginPresent == null) {
            mMrLoginPresent = new OkLoginPresent(mCtx);
        }
        mMrLoginPresent.attachView(this);
    }

    @Override
    public void initView() {
        OkLogger.d("CodeLoginLayout begin init");
        OkLogger.d("current thread = " + Thread.currentThread().getId());
        // Reset on every inflate; only saveState sets it back to true.
        isSaving = false;
        // An id of 0 means it has not been resolved yet; each id is looked up by resource name
        // once and reused on later initView calls.
        if (mLayoutId == 0) {
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "ok_code_login_layout");
        }
        okLoginDialog.setContentView(mLayoutId);

        if (mBackId == 0) {
            mBackId = ResourceUtil.getIdIdentifier(mCtx, "ok_title_back_img");
        }

        if (mPhoneId == 0) {
            mPhoneId = ResourceUtil.getIdIdentifier(mCtx,
                    "ok_phone_login_phone_et");
        }

        if (mCodeId == 0) {
            mCodeId = ResourceUtil.getIdIdentifier(mCtx,
                    "ok_phone_login_code_et");
        }

        if (mTermId == 0) {
            mTermId = ResourceUtil.getIdIdentifier(mCtx,
                    "ok_code_login_term");
        }

        if (mLoginBtnId == 0) {
            mLoginBtnId = ResourceUtil.getIdIdentifier(mCtx,
                    "ok_code_login_btn");
        }

        if (mFetchCodeId == 0) {
            mFetchCodeId = ResourceUtil.getIdIdentifier(mCtx,
                    "ok_phone_login_fetch_code");
        }

        // These lookups must come after setContentView, since they search the layout just set.
        mBackImage = (ImageView) okLoginDialog.findViewById(mBackId);
        mPhoneR2EtView = (EditText) okLoginDialog.findViewById(mPhoneId);
        mCodeR2EtView = (EditText) okLoginDialog.findViewById(mCodeId);
        mOkTermView = (OkTermView) okLoginDialog.findViewById(mTermId);
        mLoginBtn = (Button) okLoginDialog.findViewById(mLoginBtnId);
        mFetchCode = (TextView) okLoginDialog.findViewById(mFetchCodeId);

        setOnEnterKeyUnable(mPhoneR2EtView);
        setOnEnterKeyUnable(mCodeR2EtView);

        mOkTermView.setOnClickTermListener(this);

        mBackImage.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mFetchCode.setOnClickListener(this);

        restoreState();
    }

    @Override
    public void onChecked(View v, boolean isChecked) {

    }

    @Override
    public void onClick(View v) {

        // Both the back image and onBack reopen the password login prefilled with
        // populatedUsername.
        if (v == mLoginBtn) {
            doCodeLogin();
        } else if (v == mBackImage) {
            okLoginDialog.displayR2Login(populatedUsername);
        } else if (v == mFetchCode) {
            requireCode();
        }
    }

    /**
     * 恢复密码登录框，填入之前填过的信息
     */
    public void onBack() {
        // With no dialog set, onBack does nothing.
        if (null == okLoginDialog) {
            return;
        }
        okLoginDialog.displayR2Login(populatedUsername);
    }

    @Override
    public void restoreState() {
    }

    @Override
    public void saveState() {
        isSaving = true;
    }

    private void setOnEnterKeyUnable(EditText et) {
        ImeEnterUtil.bindEnterKeyListener(et);
    }

    @Override
    public void onClickTerm(View view) {
        // Marks saving before switching to the terms view, passing "code_phone" as its tag.
        saveState();
        okLoginDialog.displayR2Terms("code_phone");
    }

    private boolean checkPhone() {
        // The phone is trimmed before checking, and each failure shows its own toast.
        String phone = mPhoneR2EtView.getText().toString().trim();
        boolean success = true;
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(mCtx, "ok_err_phone_empty");
            success = false;
        } else if (!RegExpUtil.matchPhonenumber(phone)) {
            ToastUtil.show(mCtx, "ok_err_phone_format");
            success = false;
        }
        return success;
    }

    private boolean checkCode() {
        String code = mCodeR2EtView.getText().toString().trim();
        boolean codeNotEmpty = true;
        // The code is trimmed, so input made only of spaces counts as empty here.
        if (!"".equals(code)) {

        } else {
            ToastUtil.show(mCtx, "ok_err_code_empty");
            codeNotEmpty = false;
        }
        return codeNotEmpty;
    }


    private void doCodeLogin() {

        // Returns at the first failed check, so at most one validation toast appears per click.
        boolean success = checkPhone();
        if (!success)
            return;

        boolean codeSuc = checkCode();
        if (!codeSuc)
            return;

        if (!mOkTermView.isChecked()) {
            ToastUtil.show(mGameAct, "ok_term_no_agree");
        }
        // Reaching this line means both checks passed, so only the terms box decides whether the
        // login request is sent.
        if (success && codeSuc && mOkTermView.isChecked()) {
            OkLogger.d("R2 msg code login begin");
            // The task id 3 is what cancelTask and onPresentSuccess match against.
            currentTask = 3;
            String phone = mPhoneR2EtView.getText().toString().trim();
            String code = mCodeR2EtView.getText().toString().trim();
            mMrLoginPresent.freeLogin(phone, code);
        }
    }

    private void requireCode() {
        OkLogger.d("require code");
        boolean success = checkPhone();
        if (success) {
            String phone = mPhoneR2EtView.getText().toString().trim();
            OkLogger.d("begin to require code");
            currentTask = 4;
            mMrLoginPresent.doRequireCode(phone);
        }
    }

    public int start = 30;
    public int current;

    /**
     * The Timer fires at once and then every 1000 ms; each tick posts its work to the main thread
     * and also swaps the link background between the enabled and disabled drawables. With start
     * 30, the link shows 30s down to 1s while disabled, and the 31st tick sees 0, cancels the
     * timer and restores the label and background.
     */
    private void startCountDownTask() {
        Timer timer = new Timer();
        current = start;
        timer.schedule(new TimerTask() {
            public void run() {

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (current == 0) {
                            timer.cancel();
                            mFetchCode.setEnabled(true);
                            mFetchCode.setText(mCtx.getResources().getString(ResourceUtil.getStringIdentifer(mCtx, "ok_register_getcode")));
                            mFetchCode.setBackgroundResource(ResourceUtil.getDrawableIdentifer(mCtx, "ok_code_btn_bg"));
                            return;
                        }
                        mFetchCode.setEnabled(false);
                        mFetchCode.setText(current + "s");
                        mFetchCode.setBackgroundResource(ResourceUtil.getDrawableIdentifer(mCtx, "ok_ui_shape_fetch_code_unable"));
                        current--;
                    }
                });
            }
        }, 0, 1000);

    }

    @Override
    public void onLoadingDialogCancel() {
        // Only the task id stored last is cancelled.
        mMrLoginPresent.cancelTask(currentTask);
    }

    @Override
    public void onPresentError(int task, OkError error) {
        OkLogger.d("code login error, error = " + error);
        // Known codes map to toast keys: 102 to the phone format key, 121 to the send-multi key,
        // 1001 to the code key and -3000 to the network key. -3001 shows nothing, and any other
        // code shows a raw "code : message" toast.
        int code = error.getCode();
        if (102 == code) {
            ToastUtil.show(mCtx, "ok_err_phone_format");
        } else if(121 == code) {
            ToastUtil.show(mCtx, "ok_err_code_send_multi");
        } else if(1001 == code) {
            ToastUtil.show(mCtx, "ok_err_code");
        } else if (-3000 == error.getCode()) {
            ToastUtil.show(mCtx, "ok_err_network");
        } else if (-3001 == error.getCode()) {
        } else {
            ToastUtil.showRawMsg(mCtx, error.getCode() + " : " + error.getMsg());
        }
    }

    @Override
    public void onPresentSuccess(int task, ResponseData data) {
        // Task 4 starts the countdown; task 3 casts the response to ResponseLoginData and hands it
        // to the dialog.
        if (4 == task) {
            OkLogger.d("require code success");
            startCountDownTask();
        } else if (3 == task) {
            OkLogger.d("code login success");
            okLoginDialog.callbackOnSuccess((ResponseLoginData) data);
        }
    }

}

/*
 * Runs a phone-binding form inside an OkBindDialog, with phone, verification-code and password
 * fields plus bind and skip buttons. initView looks up the layout and views by resource name,
 * wires the listeners, and then pushes each field's State object into its widget through
 * restoreState. Each field is checked when it loses focus and again before any request. Requests
 * go through OkBindPresent, with the task id kept in currentTask. The presenter answers through
 * onPresentSuccess or onPresentError. A successful code request starts a one-second countdown on
 * the code button, and a successful bind hands the response to the dialog.
 */
package com.obmetro.sdk.view.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.obmetro.sdk.dialog.OkBindDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseBindData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.present.login.OkBindPresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.RegExpUtil;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.view.OkBaseLayout;
import com.obmetro.sdk.widget.OkEditPasswordView;
import com.obmetro.sdk.widget.OkEditTextView;
import com.obmetro.sdk.widget.OkTitleView;

import java.util.Timer;
import java.util.TimerTask;

public class OkBindLayout extends OkBaseLayout implements
        OkEditTextView.OnEtClickListener, OkEditTextView.OnEtFocusChangeListener, OkTitleView.OnCloseListener {

    /**
     * Task ids are stored in currentTask when a request starts, and come back as the task argument
     * of onPresentSuccess; cancelTask receives the same value.
     */
    public static final int REQUIRE_CODE = 31;

    public static final int BIND = 32;

    public OkBindDialog mR2Dialog;

    public int mLayoutId;

    public int mPhoneId;

    public int mCodeId;

    public int mPwdId;

    public int mBindTId;

    public int mSkipTId;

    public OkEditTextView mCodeR2EtView;

    public OkEditTextView mPhoneR2EtView;

    public OkEditPasswordView mPwdR2EtView;

    public Button mBindTbtn;

    public Button mSkipTbtn;

    public OkEditTextView.State mCodeState;

    public OkEditTextView.State mPhoneState;

    public OkEditPasswordView.State mPwdState;

    /**
     * Created only in initPresenter, so doBind and requireCode depend on initPresenter having run
     * first.
     */
    public OkBindPresent mMrBindPresent;

    // 当前正在处理的任务ID
    public int currentTask;
    /**
     * Bound to the main looper so that the countdown's Timer callbacks change views on the UI
     * thread.
     */
    public Handler mHandler;

    public OkBindLayout(OkBindDialog dialog, Activity ctx) {
        super(ctx);
        mR2Dialog = dialog;
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void initPresenter() {
        if (mMrBindPresent == null) {
            mMrBindPresent = new OkBindPresent(mCtx);
        }
        mMrBindPresent.attachView(this);
    }

    @Override
    public void initView() {
        // An id of 0 means it has not been resolved yet; each id in this method is looked up by
        // resource name once and reused on later initView calls.
        if (mLayoutId == 0) {
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx,
                    "ok_login_after_bind_phone");
        }
        // The content must be set before the findViewById lookups below, since they search this
        // layout.
        mR2Dialog.setContentView(mLayoutId);

        if (mPhoneId == 0) {
            mPhoneId = ResourceUtil.getIdIdentifier(mCtx, "ok_bind_phone_et");
        }
        mPhoneR2EtView = (OkEditTextView) mR2Dialog.findViewById(mPhoneId);

        if (mCodeId == 0) {
            mCodeId = ResourceUtil.getIdIdentifier(mCtx, "ok_bind_code_et");
        }
        mCodeR2EtView = (OkEditTextView) mR2Dialog.findViewById(mCodeId);
        mCodeR2EtView.setOnEtClickListener(this);

        if (mPwdId == 0) {
            mPwdId = ResourceUtil.getIdIdentifier(mCtx, "ok_bind_pwd_et");
        }
        mPwdR2EtView = (OkEditPasswordView) mR2Dialog
                .findViewById(mPwdId);

        if (mBindTId == 0) {
            mBindTId = ResourceUtil.getIdIdentifier(mCtx, "ok_bind_confirm_btn");
        }
        mBindTbtn = (Button) mR2Dialog.findViewById(mBindTId);

        if (mSkipTId == 0) {
            mSkipTId = ResourceUtil.getIdIdentifier(mCtx, "ok_bind_skip_btn");
        }
        mSkipTbtn = (Button) mR2Dialog.findViewById(mSkipTId);

        mBindTbtn.setOnClickListener(this);
        mSkipTbtn.setOnClickListener(this);

        mPhoneR2EtView.setOnEtFocusChangeListener(this);
        mCodeR2EtView.setOnEtFocusChangeListener(this);
        mPwdR2EtView.setOnEtFocusChangeListener(this);

        // Runs last because it displays the saved states into the widgets just looked up.
        restoreState();
    }

    /**
     * A hidden password field also makes checkPwd return true, so a bind then goes ahead without
     * password validation.
     */
    public void setEditPasswordGone() {
        mPwdR2EtView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Skip only dismisses the dialog, while onClose goes through the dialog's cancel callback
        // instead.
        if (mBindTbtn == v) {
            doBind();
        } else if (mSkipTbtn == v) {
            mR2Dialog.dismiss();
        }
    }

    @Override
    public void saveState() {
    }

    @Override
    public void restoreState() {
        // States are created once and kept across initView calls, so a re-inflated form shows the
        // earlier content and errors; a fresh phone state starts out focused.
        if (mPhoneState == null) {
            mPhoneState = new OkEditTextView.State();
            mPhoneState.setHasFocus(true);
        }

        if (mPwdState == null) {
            mPwdState = new OkEditPasswordView.State();
        }

        if (mCodeState == null) {
            mCodeState = new OkEditTextView.State();
        }

        mPhoneR2EtView.display(mPhoneState);
        mPwdR2EtView.display(mPwdState);
        mCodeR2EtView.display(mCodeState);

    }

    @Override
    public void onEtClick(View v) {
        if (mCodeR2EtView == v) {
            requireCode();
        }
    }

    /**
     * When a field gains focus, its state is flagged and the other two are cleared, so at most one
     * state is flagged; losing focus clears the flag and validates that field at once.
     */
    @Override
    public void onEtFocusChange(View v, boolean hasFocus) {
        if (mPhoneR2EtView == v) {
            if (!hasFocus) {
                mPhoneState.setHasFocus(false);
                checkPhone();
            } else {
                mPhoneState.setHasFocus(true);
                mPwdState.setHasFocus(false);
                mCodeState.setHasFocus(false);
            }
        } else if (mPwdR2EtView == v) {
            if (!hasFocus) {
                mPwdState.setHasFocus(false);
                checkPwd();
            } else {
                mPhoneState.setHasFocus(false);
                mPwdState.setHasFocus(true);
                mCodeState.setHasFocus(false);
            }
        } else if (mCodeR2EtView == v) {
            if (hasFocus) {
                mPhoneState.setHasFocus(false);
                mPwdState.setHasFocus(false);
                mCodeState.setHasFocus(true);
            } else {
                mCodeState.setHasFocus(false);
                checkCode();
            }
        }
    }

    /**
     * Stores the raw input in the state and picks an error key: empty input gives
     * ok_err_phone_empty, a failed pattern match gives ok_err_phone_format, otherwise an empty key
     * clears the error; display then redraws the field.
     */
    private boolean checkPhone() {
        String phone = mPhoneR2EtView.getInputText();
        mPhoneState.setContent(phone);
        boolean success = true;
        if (TextUtils.isEmpty(phone)) {
            mPhoneState.setErrContent("ok_err_phone_empty");
            success = false;
        } else if (!RegExpUtil.matchPhonenumber(phone)) {
            mPhoneState.setErrContent("ok_err_phone_format");
            success = false;
        } else {
            mPhoneState.setErrContent("");
        }
        mPhoneR2EtView.display(mPhoneState);

        return success;
    }

    private boolean checkCode() {
        String code = mCodeR2EtView.getInputText();
        mCodeState.setContent(code);
        boolean codeNotEmpty = true;
        // Only emptiness is checked, and it is checked on the untrimmed text.
        if (!"".equals(code)) {
            // 只判断是否为空
            mCodeState.setErrContent("");
        } else {
            mCodeState.setErrContent("ok_err_code_empty");
            codeNotEmpty = false;
        }
        mCodeR2EtView.display(mCodeState);

        return codeNotEmpty;
    }

    private boolean checkPwd() {
        // 密码框已经被隐藏也不进行校验
        if (View.GONE == mPwdR2EtView.getVisibility()) {
            return true;
        }

        String pwd = mPwdR2EtView.getInputText();
        mPwdState.setContent(pwd);
        boolean success = true;
        if (TextUtils.isEmpty(pwd)) {
            mPwdState.setErrContent("ok_err_password_empty");
            success = false;
        } else if (!RegExpUtil.matchPwd(pwd)) {
            mPwdState.setErrContent("ok_err_password_format");
            success = false;
        } else {
            mPwdState.setErrContent("");
        }
        mPwdR2EtView.display(mPwdState);

        return success;
    }

    /**
     * All three checks run before their results are combined, so every invalid field shows its
     * error at the same time.
     */
    private void doBind() {
        OkLogger.d("R2 Phone Bind called");
        boolean success = checkPhone();
        boolean codeSuc = checkCode();
        boolean pwdSuc = checkPwd();
        if (success && codeSuc && pwdSuc) {
            OkLogger.d("R2 Phone bind begin");
            currentTask = BIND;
            // Phone and code are trimmed, but the password is sent exactly as typed.
            String phone = mPhoneR2EtView.getInputText().trim();
            String code = mCodeR2EtView.getInputText().trim();
            String pwd = mPwdR2EtView.getInputText();
            mMrBindPresent.doBind(phone, code, pwd);
        }
    }

    /**
     * A code request needs only a valid phone; the code and password fields are ignored here.
     */
    private void requireCode() {
        OkLogger.d("require code");
        boolean success = checkPhone();
        if (success) {
            String phone = mPhoneR2EtView.getInputText().trim();
            OkLogger.d("begin to require code");
            currentTask = REQUIRE_CODE;
            mMrBindPresent.doRequireCode(phone);
        }
    }

    /**
     * Length of the countdown in ticks; current holds the seconds left and is shared with the tick
     * runnable.
     */
    public int start = 30;

    public int current;

    /**
     * The Timer fires at once and then every 1000 ms, and each tick posts its work to the main
     * thread. With start 30, the ticks show 30s down to 1s with the button disabled; the 31st tick
     * sees 0, cancels the timer, and restores the ok_register_getcode label, so the wait is about
     * 30 seconds.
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
                            mCodeR2EtView.setBtnEnabled(true);
                            mCodeR2EtView.setBtnText(mCtx.getResources()
                                    .getString(
                                            ResourceUtil
                                                    .getStringIdentifer(
                                                            mCtx,
                                                            "ok_register_getcode")));
                            return;
                        }
                        mCodeR2EtView.setBtnEnabled(false);
                        mCodeR2EtView.setBtnText(current + "s");
                        current--;
                    }
                });
            }
        }, 0, 1000);

    }

    @Override
    public void onClose() {
        mR2Dialog.callbackOnCancel();
    }

    @Override
    public void onLoadingDialogCancel() {
        // Only the most recently started task id is cancelled.
        mMrBindPresent.cancelTask(currentTask);
    }

    @Override
    public void onPresentError(int task, OkError error) {
        OkLogger.d("phone bind error, error = " + error);
        // The branch is chosen by error code alone; the task argument is ignored. Codes 102, 103,
        // 113 and 121 set a message on the phone field, 105 on the password field and 1001 on the
        // code field, and each marks that field focused. -3000 shows the network toast, -3001
        // shows nothing, and any other code shows a raw toast, for example "7 : msg".
        int code = error.getCode();
        if (102 == code) {
            mPhoneState.setErrContent("ok_err_phone_format");
            mPhoneState.setHasFocus(true);
            mPhoneR2EtView.display(mPhoneState);
        } else if (103 == code) {
            mPhoneState.setErrContent("ok_err_account_exist");
            mPhoneState.setHasFocus(true);
            mPhoneR2EtView.display(mPhoneState);
        } else if (113 == code) {
            mPhoneState.setErrContent("ok_err_current_phone_already_bound");
            mPhoneState.setHasFocus(true);
            mPhoneR2EtView.display(mPhoneState);
        } else if (121 == code) {
            mPhoneState.setErrContent("ok_err_code_send_multi");
            mPhoneState.setHasFocus(true);
            mPhoneR2EtView.display(mPhoneState);
        } else if (105 == code) {
            mPwdState.setErrContent("ok_err_password_format");
            mPwdState.setHasFocus(true);
            mPwdR2EtView.display(mPwdState);
        } else if (1001 == code) {
            mCodeState.setErrContent("ok_err_code");
            mCodeState.setHasFocus(true);
            mCodeR2EtView.display(mCodeState);
        } else if (-3000 == code) {
            ToastUtil.show(mCtx, "ok_err_network");
        } else if (-3001 == code) {
        } else {
            ToastUtil.showRawMsg(mCtx, error.getCode() + " : " + error.getMsg());
        }

    }

    @Override
    public void onPresentSuccess(int task, ResponseData data) {
        OkLogger.d("R2 BIND PHONE PRESENT SUCCESS");
        // Sets the focus flag on the code state without redisplaying it, then starts the
        // countdown.
        if (REQUIRE_CODE == task) {
            OkLogger.d("require code success");
            mCodeState.setHasFocus(true);
            startCountDownTask();
        } else if (BIND == task) {
            OkLogger.d("bind phone success");
            ToastUtil.show(mCtx, "ok_bind_success");
            // The cast relies on the presenter delivering a ResponseBindData for a BIND task.
            mR2Dialog.callbackOnSuccess((ResponseBindData) data);
        }

    }

}

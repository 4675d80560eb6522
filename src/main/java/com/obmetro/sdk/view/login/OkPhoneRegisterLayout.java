/*
 * Runs the phone-number registration screen inside the login dialog: it inflates its layout into
 * the dialog, checks phone, code and password locally, then sends code and register requests
 * through a presenter and handles the results it reports back by task type. Each field's text,
 * error and focus live in State objects that outlast the inflated views. saveState and
 * restoreState use them so input survives moving to the terms, login or other-register screens and
 * coming back. After a code is sent, a Timer drives a 30-second lockout on the code button, with
 * ticks posted to the main thread.
 */
package com.obmetro.sdk.view.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.obmetro.sdk.dialog.OkLoginDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseLoginData;
import com.obmetro.sdk.present.login.PhoneRegisterPresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.RegExpUtil;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.view.OkBaseLayout;
import com.obmetro.sdk.widget.OkEditPasswordView;
import com.obmetro.sdk.widget.OkEditTextView;
import com.obmetro.sdk.widget.OkTermView;
import com.obmetro.sdk.widget.OkTitleView;

import java.util.Timer;
import java.util.TimerTask;

public class OkPhoneRegisterLayout extends OkBaseLayout implements
        OkEditTextView.OnEtClickListener, OkEditTextView.OnEtFocusChangeListener,
        OkTermView.OnClickTermListener, OkTitleView.OnBackListener {

    /**
     * Task type tags: one is stored in currentTask before each presenter request, compared with
     * taskType in the presenter callbacks, and passed to cancelTask when the loading dialog is
     * cancelled.
     */
    public static final int REQUIRE_CODE = 21;
    public static final int REGISTER = 22;

    /**
     * Resource ids are resolved by name on the first initView; 0 means not yet looked up, and the
     * cached value is reused each time the layout is rebuilt.
     */
    public int mLayoutId;
    public int mPhoneId;
    public int mCodeId;
    public int mPwdId;
    public int mRegisterId;
    public int mOtherWayRegisterId;
    public int mTermId;
    public int mTitleBackId;

    public View mLayoutView;
    public OkEditTextView mPhoneR2EtView;
    public OkEditTextView mCodeR2EtView;
    public OkEditPasswordView mPwdR2EtView;
    public OkTermView mOkTermView;
    public Button mRegisterBtn;
    public Button mOtherWaysRegisterBtn;
    public OkTitleView mBackOkTitleView;

    /**
     * Per-field content, error key and focus flag, kept apart from the views so input and errors
     * survive leaving and returning; they are created lazily in restoreState, so they are null
     * until the first initView.
     */
    public OkEditTextView.State mPhoneState;
    public OkEditPasswordView.State mPwdState;
    public OkEditTextView.State mCodeState;

    /**
     * True from saveState until the next initView; while set, losing focus does not run validation
     * on the fields.
     */
    public boolean isSaving;

    public OkLoginDialog mR2Dialog;
    public PhoneRegisterPresent mMrPhoneRegisterPresent;

    public int currentTask;

    public OkPhoneRegisterLayout(OkLoginDialog mR2Dialog, Activity mCtx) {
        super(mCtx);
        this.mR2Dialog = mR2Dialog;
    }

    @Override
    public void restoreState() {
        // A fresh screen gives the phone field focus; an existing state is reused unchanged.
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

        // Re-shows a running countdown on the newly inflated code button, e.g. current 12 shows
        // "12s" disabled; the timer reads the field at each tick, so it updates the new view.
        if (current > 0) {
            mCodeR2EtView.setBtnText(current + "s");
            mCodeR2EtView.setBtnEnabled(false);
        }
    }

    @Override
    public void saveState() {
        isSaving = true;
        mPhoneState.setContent(mPhoneR2EtView.getInputText());
        mPwdState.setContent(mPwdR2EtView.getInputText());
        mCodeState.setContent(mCodeR2EtView.getInputText());
    }

    @Override
    public void initPresenter() {
        // The presenter is created once and reattached to this layout on every call.
        if (null == mMrPhoneRegisterPresent) {
            mMrPhoneRegisterPresent = new PhoneRegisterPresent(mCtx);
        }
        mMrPhoneRegisterPresent.attachView(this);
    }

    @Override
    public void initView() {
        OkLogger.d("registerLayout begin");
        OkLogger.d("current thread = " + Thread.currentThread().getId());

        // Clears the flag set by saveState so focus loss validates again on the rebuilt screen.
        isSaving = false;

        if (mLayoutId == 0) {
            OkLogger.d("registerLayout called");
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "ok_phone_register");
        }

        // A new view tree is inflated each time, so every view field below is reassigned and its
        // listeners bound again.
        mLayoutView = LayoutInflater.from(mCtx).inflate(mLayoutId, null);
        mR2Dialog.setContentView(mLayoutView);

        if (mTitleBackId == 0) {
            mTitleBackId = ResourceUtil.getIdIdentifier(mCtx, "ok_phone_register_title_back_img");
        }

        if (mPhoneId == 0) {
            mPhoneId = ResourceUtil.getIdIdentifier(mCtx, "ok_phone_register_phone_et");
        }

        if (mCodeId == 0) {
            mCodeId = ResourceUtil.getIdIdentifier(mCtx, "ok_phone_register_code_et");
        }

        if (mPwdId == 0) {
            mPwdId = ResourceUtil.getIdIdentifier(mCtx, "ok_phone_register_pwd_et");
        }

        if (mTermId == 0) {
            mTermId = ResourceUtil.getIdIdentifier(mCtx, "ok_phone_register_term");
        }

        if (mRegisterId == 0) {
            mRegisterId = ResourceUtil.getIdIdentifier(mCtx, "ok_phone_register_btn");
        }

        if (mOtherWayRegisterId == 0) {
            mOtherWayRegisterId = ResourceUtil.getIdIdentifier(mCtx, "ok_phone_register_other_ways_btn");
        }

        this.mBackOkTitleView = (OkTitleView) mLayoutView.findViewById(mTitleBackId);
        mPhoneR2EtView = (OkEditTextView) mLayoutView.findViewById(mPhoneId);
        mCodeR2EtView = (OkEditTextView) mLayoutView.findViewById(mCodeId);
        mPwdR2EtView = (OkEditPasswordView) mLayoutView.findViewById(mPwdId);
        mOkTermView = (OkTermView) mLayoutView.findViewById(mTermId);
        mRegisterBtn = (Button) mLayoutView.findViewById(mRegisterId);
        mOtherWaysRegisterBtn = (Button) mLayoutView.findViewById(mOtherWayRegisterId);

        mBackOkTitleView.setOnBackListener(this);
        mCodeR2EtView.setOnEtClickListener(this);
        mOkTermView.setOnClickTermListener(this);

        // The layout itself is the click listener; onClick tells the two buttons apart by
        // identity.
        mRegisterBtn.setOnClickListener(this);
        mOtherWaysRegisterBtn.setOnClickListener(this);

        mPhoneR2EtView.setOnEtFocusChangeListener(this);
        mCodeR2EtView.setOnEtFocusChangeListener(this);
        mPwdR2EtView.setOnEtFocusChangeListener(this);

        // Must run after the views are found, since it displays the saved states on them.
        restoreState();
    }

    @Override
    public void onBack() {
        // Saves input before switching screens so restoreState can put it back on return; the
        // terms and other-register paths do the same.
        saveState();
        this.mR2Dialog.displayR2Login("");
    }

    @Override
    public void onChecked(View v, boolean b) {
        // Register is clickable only while the terms box is checked; doRegister also tests
        // isChecked.
        mRegisterBtn.setEnabled(b);
    }

    @Override
    public void onClickTerm(View view) {
        saveState();
        this.mR2Dialog.displayR2Terms("phone_register");
    }

    @Override
    public void onClick(View view) {
        if (mRegisterBtn == view) {
            doRegister();
        } else if (mOtherWaysRegisterBtn == view) {
            saveState();
            this.mR2Dialog.displayR2AccountRegister("phone_register");
        }
    }

    @Override
    public void onEtClick(View v) {
        // Only the code field's button starts a code request.
        if (mCodeR2EtView == v) {
            requireCode();
        }
    }

    private void requireCode() {
        OkLogger.d("require code");

        // An invalid phone shows its error on the field and nothing is sent.
        if (!checkPhone()) {
            return;
        }

        String phoneNum = mPhoneR2EtView.getInputText().trim();

        OkLogger.d("begin to require code");

        // Recorded before the request so cancelling the loading dialog targets this task.
        currentTask = REQUIRE_CODE;
        mMrPhoneRegisterPresent.requestRegisterCode(phoneNum);
    }

    private void doRegister() {
        OkLogger.d("R2 Phone register called");

        // All three checks run before the test, so every bad field shows its error at once instead
        // of stopping at the first.
        boolean validPhone = checkPhone();
        boolean validCode = checkCode();
        boolean validPwd = checkPwd();

        if (!validPhone || !validCode || !validPwd || !mOkTermView.isChecked()) {
            return;
        }

        OkLogger.d("R2 Phone register begin");

        currentTask = REGISTER;

        String phoneNum = mPhoneR2EtView.getInputText().trim();
        String code = mCodeR2EtView.getInputText().trim();
        // The password is sent as typed while phone and code are trimmed, so "pa ss " keeps its
        // spaces.
        String password = mPwdR2EtView.getInputText();

        mMrPhoneRegisterPresent.registerByPhone(phoneNum, password, code);
    }

    private boolean checkPhone() {
        boolean valid;

        String phoneNum = mPhoneR2EtView.getInputText();
        // Error values are resource key names and an empty key clears the field's error; the raw,
        // untrimmed text is stored and matched.
        mPhoneState.setContent(phoneNum);
        if (TextUtils.isEmpty(phoneNum)) {
            valid = false;
            mPhoneState.setErrContent("ok_err_phone_empty");
        } else if (!RegExpUtil.matchPhonenumber(phoneNum)) {
            valid = false;
            mPhoneState.setErrContent("ok_err_phone_format");
        } else {
            valid = true;
            mPhoneState.setErrContent("");
        }
        mPhoneR2EtView.display(mPhoneState);
        return valid;
    }

    private boolean checkPwd() {
        boolean valid;

        String pwd = mPwdR2EtView.getInputText();
        mPwdState.setContent(pwd);

        if (TextUtils.isEmpty(pwd)) {
            valid = false;
            mPwdState.setErrContent("ok_err_password_empty");
        } else if (!RegExpUtil.matchPwd(pwd)) {
            valid = false;
            mPwdState.setErrContent("ok_err_password_format");
        } else {
            valid = true;
            mPwdState.setErrContent("");
        }

        mPwdR2EtView.display(mPwdState);
        return valid;
    }

    private boolean checkCode() {
        String code = mCodeR2EtView.getInputText();
        mCodeState.setContent(code);

        boolean valid;
        // Only emptiness is checked; any non-empty code passes locally.
        if ("".equals(code)) {
            valid = false;
            mCodeState.setErrContent("ok_err_code_empty");
        } else {
            valid = true;
            mCodeState.setErrContent("");
        }

        mCodeR2EtView.display(mCodeState);

        return valid;
    }

    @Override
    public void onEtFocusChange(View view, boolean hasFocus) {
        // Gaining focus makes that field the only focused state; losing it validates just that
        // field unless a save is in progress.
        if (mPhoneR2EtView == view) {
            if (hasFocus) {
                mPhoneState.setHasFocus(true);
                mPwdState.setHasFocus(false);
                mCodeState.setHasFocus(false);
            } else {
                if (!isSaving) {
                    mPhoneState.setHasFocus(false);
                    checkPhone();
                }
            }
        } else if (mPwdR2EtView == view) {
            if (hasFocus) {
                mPhoneState.setHasFocus(false);
                mPwdState.setHasFocus(true);
                mCodeState.setHasFocus(false);
            } else {
                if (!isSaving) {
                    mPwdState.setHasFocus(false);
                    checkPwd();
                }
            }
        } else if (mCodeR2EtView == view) {
            if (hasFocus) {
                mPhoneState.setHasFocus(false);
                mPwdState.setHasFocus(false);
                mCodeState.setHasFocus(true);
            } else {
                if (!isSaving) {
                    mCodeState.setHasFocus(false);
                    checkCode();
                }
            }
        }
    }

    @Override
    public void onPresentSuccess(int taskType, ResponseData data) {
        OkLogger.d("R2 PHONE PRESENT SUCCESS");
        OkLogger.d("current thread = " + Thread.currentThread().getId());

        // A sent code moves focus to the code field and starts the resend lockout.
        if (REQUIRE_CODE == taskType) {
            OkLogger.d("require code success");
            mCodeState.setHasFocus(true);
            startCountDownTask();
        } else if (REGISTER == taskType) {
            OkLogger.d("register phone success");
            // The register result is cast to ResponseLoginData and handed to the dialog.
            this.mR2Dialog.callbackOnSuccess((ResponseLoginData) data);
        }
    }

    @Override
    public void onPresentError(int taskType, OkError error) {
        OkLogger.d("phone register error, error = " + error);
        OkLogger.d("current thread = " + Thread.currentThread().getId());

        // Listed codes put a resource-keyed error on the matching field and focus it, e.g. 121
        // marks the phone field with ok_err_code_send_multi; -3000 shows a network toast, -3001
        // shows nothing, and any other code toasts the raw text such as "7 : msg".
        int errCode = error.getCode();
        if (104 == errCode) {
            mPhoneState.setErrContent("ok_err_phone_exist");
            mPhoneState.setHasFocus(true);
            mPhoneR2EtView.display(mPhoneState);
        } else if (105 == errCode) {
            mPwdState.setErrContent("ok_err_password_format");
            mPwdState.setHasFocus(true);
            mPwdR2EtView.display(mPwdState);
        } else if (102 == errCode) {
            mPhoneState.setErrContent("ok_err_phone_format");
            mPhoneState.setHasFocus(true);
            mPhoneR2EtView.display(mPhoneState);
        } else if (121 == errCode) {
            mPhoneState.setErrContent("ok_err_code_send_multi");
            mPhoneState.setHasFocus(true);
            mPhoneR2EtView.display(mPhoneState);
        } else if (1001 == errCode) {
            mCodeState.setErrContent("ok_err_code");
            mCodeState.setHasFocus(true);
            mCodeR2EtView.display(mCodeState);
        } else if (-3000 == errCode) {
            ToastUtil.show(mCtx, "ok_err_network");
        } else if (-3001 == errCode) {
            // nothing is shown for this error code
        } else {
            ToastUtil.showRawMsg(mCtx, error.getCode() + " : " + error.getMsg());
        }
    }

    /**
     * Countdown length in seconds and the seconds left; current stays 0 until the first code is
     * sent.
     */
    public int start = 30;
    public int current;
    /**
     * Main-looper handler, because Timer runs its tasks on a background thread and views may only
     * be touched on the main thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    private void startCountDownTask() {
        // Each call creates its own Timer, which is cancelled by its own final tick.
        final Timer timer = new Timer();
        current = start;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (current == 0) {
                            timer.cancel();
                            mCodeR2EtView.setBtnEnabled(true);

                            mCodeR2EtView.setBtnText(mCtx.getResources().getString(ResourceUtil.getStringIdentifer(mCtx, "ok_register_getcode")));

                        } else {
                            mCodeR2EtView.setBtnEnabled(false);
                            mCodeR2EtView.setBtnText(current + "s");
                            current--;

                        }
                    }
                });

            }
        };
        // The first tick is immediate and then one comes every 1000 ms: ticks show 30s down to 1s,
        // and the 31st tick sees 0, cancels the timer and restores the button text about 30
        // seconds after the code was sent.
        timer.schedule(task, 0, 1000);
    }

    @Override
    public void onLoadingDialogCancel() {
        // Cancels whichever request was started last; currentTask is 0 if none has been started.
        mMrPhoneRegisterPresent.cancelTask(currentTask);
    }
}

/*
 * Renders a phone-binding screen in the user-center dialog, showing validation errors inline on
 * OkEditTextView fields instead of as toasts. Each field has an OkEditTextView.State holding its
 * text, error resource name and focus flag; validation updates the state, and display pushes it
 * back to the view. A click reported by the code field asks BindPresent to send a code (task
 * 4000), and the confirm button sends the bind request (task 4001) with the stored user id.
 * Replies arrive through onPresentSuccess and onPresentError. These start a 30-second countdown on
 * the code field's button, mark field errors, or switch the dialog to the success screen.
 */
package com.obmetro.sdk.view.floatingwindow;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.obmetro.sdk.dialog.OkUserCenterDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.present.bind.BindPresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.RegExpUtil;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.view.OkBaseLayout;
import com.obmetro.sdk.widget.OkEditTextView;

import java.util.Timer;
import java.util.TimerTask;

public class UserCenterBindPhoneLayout extends OkBaseLayout
        implements OkEditTextView.OnEtClickListener, OkEditTextView.OnEtFocusChangeListener {

    public OkEditTextView mPhoneR2EtView;
    public OkEditTextView mCodeR2EtView;

    public Button mBindTbtn;
    public Handler mHandler;

    public View mBack;
    public View mLayoutView;
    public Activity act;
    public OkUserCenterDialog mUserCenterDialog;
    public BindPresent mMrBindPhonePresent;
    public int current;
    public int start = 30;

    public int currentTask;
    public int mLayoutId;
    public int mBackId, mPhoneId, mCodeId, mBindTId;
    /**
     * Per-field display states. restoreState creates each one only when it is null, so they
     * survive a second initView call.
     */
    public OkEditTextView.State mPhoneState;
    public OkEditTextView.State mPwdState;
    public OkEditTextView.State mCodeState;

    public UserCenterBindPhoneLayout(Activity act, OkUserCenterDialog mUserCenterDialog) {
        super(act);
        this.act = act;
        this.mUserCenterDialog = mUserCenterDialog;
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void restoreState() {
        // The phone field gets focus only on first creation; later calls keep whatever flags the
        // focus handlers set.
        if (mPhoneState == null) {
            mPhoneState = new OkEditTextView.State();
            mPhoneState.setHasFocus(true);
        }
        if (mPwdState == null)
            mPwdState = new OkEditTextView.State();
        if (mCodeState == null)
            mCodeState = new OkEditTextView.State();
        // Needs the views found by initView, which is why initView calls restoreState last.
        mPhoneR2EtView.display(mPhoneState);
        mCodeR2EtView.display(mCodeState);
    }

    @Override
    public void saveState() {

    }

    @Override
    public void initPresenter() {
        if (mMrBindPhonePresent == null)
            mMrBindPhonePresent = new BindPresent(mCtx);
        mMrBindPhonePresent.attachView(this);
    }

    @Override
    public void initView() {
        if (mLayoutId == 0)
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "ok_user_center_bind_phone");
        if (mLayoutView == null) {
            mLayoutView = LayoutInflater.from(act).inflate(mLayoutId, null);
        }
        mUserCenterDialog.setViewContainerContent(mLayoutView);

        if (mBackId == 0)
            mBackId = ResourceUtil.getIdIdentifier(mCtx, "user_center_bind_back");
        mBack = mLayoutView.findViewById(mBackId);
        mBack.setOnClickListener(this);

        if (mPhoneId == 0)
            mPhoneId = ResourceUtil.getIdIdentifier(mCtx, "ok_bind_phone_et");
        mPhoneR2EtView = (OkEditTextView) mLayoutView.findViewById(mPhoneId);

        if (mCodeId == 0)
            mCodeId = ResourceUtil.getIdIdentifier(mCtx, "ok_bind_code_et");
        mCodeR2EtView = (OkEditTextView) mLayoutView.findViewById(mCodeId);
        // Only the code field reports clicks, and onEtClick turns them into a code request.
        mCodeR2EtView.setOnEtClickListener(this);

        if (mBindTId == 0)
            mBindTId = ResourceUtil.getIdIdentifier(mCtx, "bind_confirm_btn");
        mBindTbtn = (Button) mLayoutView.findViewById(mBindTId);

        mBindTbtn.setOnClickListener(this);
        mPhoneR2EtView.setOnEtFocusChangeListener(this);
        mCodeR2EtView.setOnEtFocusChangeListener(this);
        restoreState();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void onClick(View v) {
        if (mBindTbtn == v) {
            doBind();
        } else if (mBack == v) {
            mUserCenterDialog.showMine();
        }
    }

    @Override
    public void onEtClick(View view) {
        if (mCodeR2EtView == view) {
            requireCode();
        }
    }

    @Override
    public void onEtFocusChange(View v, boolean hasFocus) {
        // Gaining focus marks only that field as focused in the states. Losing focus clears the
        // flag and validates the field, so its error shows as soon as the user leaves it.
        if (mPhoneR2EtView == v) {
            if (hasFocus) {
                mPhoneState.setHasFocus(true);
                mPwdState.setHasFocus(false);
                mCodeState.setHasFocus(false);
            } else {
                mPhoneState.setHasFocus(false);
                checkPhone();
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

    private void doBind() {
        OkLogger.d("R2 Phone Bind called");
        // Both checks run, so each field shows its own error even when both fail.
        boolean phoneRight = checkPhone();
        boolean codeRight = checkCode();
        if (phoneRight && codeRight) {
            OkLogger.d("R2 Phone bind begin");
            // 4001 marks a bind request; onPresentSuccess matches the same value, and
            // onLoadingDialogCancel uses it to cancel the request.
            currentTask = 4001;
            String userId = SharedPreferenceUtil.getUserId(mCtx);
            String phone = mPhoneR2EtView.getInputText().trim();
            String code = mCodeR2EtView.getInputText().trim();
            // The bind request carries the user id saved in preferences, plus the trimmed phone
            // and code.
            mMrBindPhonePresent.bindPhone(userId, phone, code);
        }
    }

    private void requireCode() {
        OkLogger.d("require code");
        boolean phoneRight = checkPhone();
        if (phoneRight) {
            String phone = mPhoneR2EtView.getInputText().trim();
            OkLogger.d("begin to require code");
            // 4000 marks a code request, sent through bindAccount with the user id and phone.
            currentTask = 4000;
            String userId = SharedPreferenceUtil.getUserId(mCtx);
            mMrBindPhonePresent.bindAccount(userId, phone);
        }
    }

    private boolean checkPhone() {
        boolean isRight = true;
        // The raw, untrimmed text is validated and stored here, while doBind and requireCode send
        // trimmed text.
        String phone = mPhoneR2EtView.getInputText();
        mPhoneState.setContent(phone);
        if (TextUtils.isEmpty(phone)) {
            isRight = false;
            mPhoneState.setErrContent("ok_err_phone_empty");
        } else if (!RegExpUtil.matchPhonenumber(phone)) {
            isRight = false;
            mPhoneState.setErrContent("ok_err_phone_format");
        } else {
            // Clearing the error removes any earlier message once the input passes.
            mPhoneState.setErrContent("");
        }
        mPhoneR2EtView.display(mPhoneState);
        return isRight;
    }

    private boolean checkCode() {
        boolean isRight = true;
        String code = mCodeR2EtView.getInputText();
        mCodeState.setContent(code);
        if ("".equals(code)) {
            isRight = false;
            mCodeState.setErrContent("ok_err_code_empty");
        } else {
            mCodeState.setErrContent("");
        }
        mCodeR2EtView.display(mCodeState);
        return isRight;
    }

    @Override
    public void onPresentError(int taskId, OkError error) {
        OkLogger.d("phone bind error, error = " + error);
        int errorCode = error.getCode();
        // Phone-format, already-bound and wrong-code errors are placed on their own field with
        // focus set, then displayed. -3001 is dropped, and other codes toast raw text; for
        // example, code 500 with message busy shows "500 : busy".
        if (102 == errorCode) {
            mPhoneState.setErrContent("ok_err_phone_format");
            mPhoneState.setHasFocus(true);
            mPhoneR2EtView.display(mPhoneState);
            return;
        } else if (113 == errorCode) {
            mPhoneState.setErrContent("ok_err_current_phone_already_bound");
            mPhoneState.setHasFocus(true);
            mPhoneR2EtView.display(mPhoneState);
            return;
        } else if (1001 == errorCode) {   //验证码错误
            mCodeState.setErrContent("ok_err_code");
            mCodeState.setHasFocus(true);
            mCodeR2EtView.display(mCodeState);
            return;
        } else if (-3001 == errorCode) {
            return;
        } else {
            String errMsg = error.getCode() + " : " + error.getMsg();
            ToastUtil.showRawMsg(mCtx, errMsg);
            return;
        }
    }

    @Override
    public void onPresentSuccess(int taskId, ResponseData result) {
        OkLogger.d("R2 BIND PHONE PRESENT SUCCESS");
        if (4000 == taskId) {
            OkLogger.d("require code success");
            // Only the state flag is set here; it takes effect the next time the code field's
            // state is displayed.
            mCodeState.setHasFocus(true);
            startCountDownTask();
        } else if (4001 == taskId) {
            OkLogger.d("bind phone success");
            // The untrimmed input is passed on, unlike the trimmed phone sent in the bind request.
            String bindNumber = mPhoneR2EtView.getInputText();
            mUserCenterDialog.showBindPhoneSuccess(bindNumber);
        }
    }


    @Override
    public void onLoadingDialogCancel() {
        mMrBindPhonePresent.cancelTask(currentTask);
    }

    private void startCountDownTask() {
        // Ticks at once and then every 1000 ms on the main thread. The code field's button is
        // disabled and shows 30s down to 1s. The thirty-first tick, 30 seconds in, cancels the
        // timer and re-enables the button with the get-code text.
        Timer timer = new Timer();
        current = start;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (current == 0) {
                            timer.cancel();
                            mCodeR2EtView.setBtnEnabled(true);
                            mCodeR2EtView.setBtnText(mCtx.getResources()
                                    .getString(ResourceUtil.getStringIdentifer(mCtx, "ok_register_getcode")));
                        } else {
                            mCodeR2EtView.setBtnEnabled(false);
                            mCodeR2EtView.setBtnText(current + "s");
                            current--;
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Returns to the mine screen only when a dialog is present.
     */
    public void onBack() {
        if (mUserCenterDialog != null) {
            mUserCenterDialog.showMine();
        }
    }
}

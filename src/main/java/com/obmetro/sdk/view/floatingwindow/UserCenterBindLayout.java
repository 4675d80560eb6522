/*
 * Renders the user-center screen for binding a phone number, placed inside the dialog's content
 * container. Clicks go through onClick to a code request or a bind request. Each request is
 * validated first, then handed to OkBindPresent, with currentTask noting which one is in flight.
 * The presenter answers through onPresentSuccess or onPresentError, keyed by task id. A sent code
 * starts a 30-second resend countdown, and a finished bind logs in again with stored credentials
 * and switches the dialog to the success screen. initPresenter and initView must both run before
 * any click, because the click paths use the presenter and views they set.
 */
package com.obmetro.sdk.view.floatingwindow;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obmetro.sdk.dialog.OkUserCenterDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.present.login.OkBindPresent;
import com.obmetro.sdk.present.login.OkLoginPresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.RegExpUtil;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.view.OkBaseLayout;

import java.util.Timer;
import java.util.TimerTask;

public class UserCenterBindLayout extends OkBaseLayout {

    public EditText mPhoneR2EtView;
    public EditText mCodeR2EtView;
    public Button mBindTbtn;
    public Handler mHandler;
    public TextView mFetchCode;
    public View mBack;
    public View mLayoutView;
    public Activity act;
    public OkUserCenterDialog mUserCenterDialog;
    public OkBindPresent mMrBindPresent;
    /**
     * Seconds still to show in the resend countdown; it is reset to start each time a code request
     * succeeds.
     */
    public int current;
    public int start = 30;
    /**
     * Task ids passed to the presenter and echoed back to onPresentSuccess; currentTask holds
     * whichever was started last.
     */
    public static final int REQUIRE_CODE = 31;
    public static final int BIND = 32;
    public int currentTask;
    public int mLayoutId;
    public int mBackId, mPhoneId, mCodeId, mBindTId, mFetchCodeId;

    public UserCenterBindLayout(Activity act, OkUserCenterDialog mUserCenterDialog) {
        super(act);
        this.act = act;
        this.mUserCenterDialog = mUserCenterDialog;
        // Bound to the main looper so the countdown, which ticks on a Timer thread, can update
        // views on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void restoreState() {

    }

    @Override
    public void saveState() {

    }

    @Override
    public void initPresenter() {
        if (mMrBindPresent == null)
            mMrBindPresent = new OkBindPresent(mCtx);
        mMrBindPresent.attachView(this);
    }

    @Override
    public void initView() {
        // Resource ids are looked up by name once and cached, with 0 meaning not yet resolved. The
        // inflated view is also kept, so a second initView call finds the same widgets again and
        // re-attaches them to the dialog.
        if (mLayoutId == 0)
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "ok_user_center_bind");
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
        mPhoneR2EtView = (EditText) mLayoutView.findViewById(mPhoneId);

        if (mCodeId == 0)
            mCodeId = ResourceUtil.getIdIdentifier(mCtx, "ok_bind_code_et");
        mCodeR2EtView = (EditText) mLayoutView.findViewById(mCodeId);

        if (mBindTId == 0)
            mBindTId = ResourceUtil.getIdIdentifier(mCtx, "bind_confirm_btn");
        mBindTbtn = (Button) mLayoutView.findViewById(mBindTId);

        if (mFetchCodeId == 0)
            mFetchCodeId = ResourceUtil.getIdIdentifier(mCtx, "ok_bind_fetch_code");
        mFetchCode = (TextView) mLayoutView.findViewById(mFetchCodeId);

        mBindTbtn.setOnClickListener(this);
        mFetchCode.setOnClickListener(this);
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
        // Compares by identity against the views wired in initView; clicks from any other view do
        // nothing.
        if (mBindTbtn == v) {
            doBind();
        } else if (mBack == v) {
            mUserCenterDialog.showMine();
        } else if (mFetchCode == v) {
            requireCode();
        }
    }

    private void doBind() {
        OkLogger.d("R2 Phone Bind called");
        // Both checks run before the combined test, so a wrong phone and an empty code each get
        // their own toast.
        boolean phoneRight = checkPhone();
        boolean codeRight = checkCode();
        if (phoneRight && codeRight) {
            OkLogger.d("R2 Phone bind begin");
            // Recorded so that onLoadingDialogCancel cancels this request and not an earlier one.
            currentTask = BIND;
            String phone = mPhoneR2EtView.getText().toString().trim();
            String code = mCodeR2EtView.getText().toString().trim();
            // The bind request also carries the password saved in preferences, alongside the
            // trimmed phone and code.
            String password = SharedPreferenceUtil.getPassword(mCtx);
            mMrBindPresent.doBind(phone, code, password);
        }
    }

    private void requireCode() {
        OkLogger.d("require code");
        boolean phoneRight = checkPhone();
        if (phoneRight) {
            String phone = mPhoneR2EtView.getText().toString().trim();
            OkLogger.d("begin to require code");
            currentTask = REQUIRE_CODE;
            mMrBindPresent.doRequireCode(phone);
        }
    }

    /**
     * Toasts only the first failing rule: empty text is reported before a mismatch against
     * RegExpUtil's phone pattern.
     */
    private boolean checkPhone() {
        boolean isRight = true;
        String phone = mPhoneR2EtView.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            isRight = false;
            ToastUtil.show(mCtx, "ok_err_phone_empty");
        } else if (!RegExpUtil.matchPhonenumber(phone)) {
            isRight = false;
            ToastUtil.show(mCtx, "ok_err_phone_format");
        }
        return isRight;
    }

    private boolean checkCode() {
        boolean isRight = true;
        String code = mCodeR2EtView.getText().toString().trim();
        // The text is trimmed first, so a code made only of spaces counts as empty.
        if ("".equals(code)) {
            isRight = false;
            ToastUtil.show(mCtx, "ok_err_code_empty");
        }
        return isRight;
    }

    @Override
    public void onPresentError(int taskId, OkError error) {
        OkLogger.d("phone bind error, error = " + error);
        int errorCode = error.getCode();
        // Known codes map to a string resource name, shown by one toast at the end. -3001 shows
        // nothing, and any other code shows raw text; for example, code 500 with message busy
        // becomes "500 : busy".
        String errMsgId = "";
        if (102 == errorCode) {
            errMsgId = "ok_err_phone_format";
        } else if (103 == errorCode) {
            errMsgId = "ok_err_account_exist";
        } else if (113 == errorCode) {
            errMsgId = "ok_err_current_phone_already_bound";
        } else if (121 == errorCode) {
            errMsgId = "ok_err_code_send_multi";
        } else if (105 == errorCode) {
            errMsgId = "ok_err_password_format";
        } else if (1001 == errorCode) {   //验证码错误
            errMsgId = "ok_err_code";
        } else if (-3000 == errorCode) {
            errMsgId = "ok_err_network";
        } else if (-3001 == errorCode) {
            return;
        } else {
            String errMsg = error.getCode() + " : " + error.getMsg();
            ToastUtil.showRawMsg(mCtx, errMsg);
            return;
        }
        ToastUtil.show(mCtx, errMsgId);
    }

    @Override
    public void onPresentSuccess(int taskId, ResponseData result) {
        OkLogger.d("R2 BIND PHONE PRESENT SUCCESS");
        // taskId is the id handed to the presenter, so it tells which of the two requests
        // finished.
        if (REQUIRE_CODE == taskId) {
            OkLogger.d("require code success");
            startCountDownTask();
        } else if (BIND == taskId) {
            OkLogger.d("bind phone success");
            String username = SharedPreferenceUtil.getUsername(mCtx);
            String password = SharedPreferenceUtil.getPassword(mCtx);
            // Logs in again with the stored username and password before moving to the success
            // screen, which receives the trimmed phone.
            new OkLoginPresent(mCtx).login(username, password);
            ToastUtil.show(mCtx, "ok_bind_success");
            mUserCenterDialog.showBindPhoneSuccess(mPhoneR2EtView.getText().toString().trim());
        }
    }


    @Override
    public void onLoadingDialogCancel() {
        mMrBindPresent.cancelTask(currentTask);
    }

    private void startCountDownTask() {
        // Schedules a tick at once and then every 1000 ms, each posted to the main thread. With
        // start 30, the label shows 30s down to 1s over thirty ticks, leaving current at 0. The
        // thirty-first tick, 30 seconds in, then cancels the timer and restores the enabled button
        // text and background.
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
                            mFetchCode.setEnabled(true);
                            mFetchCode.setText(mCtx.getResources()
                                    .getString(ResourceUtil.getStringIdentifer(mCtx, "ok_register_getcode")));
                            mFetchCode.setBackgroundResource(ResourceUtil.getDrawableIdentifer(mCtx, "ok_code_btn_bg"));
                        } else {
                            mFetchCode.setEnabled(false);
                            mFetchCode.setText(current + "s");
                            mFetchCode.setBackgroundResource(ResourceUtil.getDrawableIdentifer(mCtx, "ok_ui_shape_fetch_code_unable"));
                            current--;
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Returns to the mine screen; the null check covers a layout built without a dialog.
     */
    public void onBack() {
        if (mUserCenterDialog != null) {
            mUserCenterDialog.showMine();
        }
    }

}

/*
 * Builds the account-and-password screen inside the login dialog and keeps its input when the user
 * switches screens. initView inflates the layout, resolves view ids once, wires the listeners and
 * then calls restoreState, which fills the fields from State objects created on first display from
 * the stored credentials. Leaving for another screen calls saveState, which copies the input into
 * those States and sets isSaving so that losing focus during the switch does not trigger
 * validation. doLogin validates both fields, records the task number and passes the credentials to
 * the presenter, whose result arrives in onPresentSuccess or onPresentError.
 */
package com.obmetro.sdk.view.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmetro.sdk.dialog.OkLoginDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseLoginData;
import com.obmetro.sdk.present.login.OkLoginPresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.view.OkBaseLayout;
import com.obmetro.sdk.widget.OkEditPasswordView;
import com.obmetro.sdk.widget.OkEditSpinnerView;
import com.obmetro.sdk.widget.OkEditTextView;

/**
 * 账号密码登录界面（OkLoginDialog 内）。用户名框带最近登录账号的下拉列表，选中后自动填入保存的密码；
 * 登录走 OkLoginPresent 的任务 1，另提供账号注册、手机注册入口，返回到一账通登录界面。
 */
public class OkAccountLoginLayout extends OkBaseLayout implements
        OkEditTextView.OnEtFocusChangeListener, OkEditSpinnerView.OnDropListItemClick {

    // 账号密码登录的任务号，与 OkLoginPresent 一致
    public static final int USERNAME_LOGIN = 1;

    /**
     * Resource ids are resolved lazily; zero means not yet looked up, so later initView calls
     * reuse the cached values.
     */
    public int mLayoutId;
    public int mBackId;
    public int mUsernameId;
    public int mPwdId;
    public int mLoginBtnId;
    public int mAccountRegisterId;
    public int mPhoneRegisterId;

    public View mLayoutView;
    public ImageView mBackImage;
    public OkEditSpinnerView mUsernameR2EtView;
    public OkEditPasswordView mPwdR2EtView;
    public Button mLoginBtn;
    public TextView mAccountRegisterTv;
    public TextView mPhoneRegisterTv;

    public OkEditSpinnerView.State mUsernameState;
    public OkEditPasswordView.State mPwdState;

    /**
     * Set by saveState and cleared at the start of initView; while it is true, losing focus does
     * not run field validation.
     */
    public boolean isSaving;

    public OkLoginDialog mR2Dialog;
    public OkLoginPresent mMrLoginPresent;

    /**
     * Task number of the latest request, passed to cancelTask when the loading dialog is
     * cancelled; it stays 0 before any login.
     */
    public int currentTask;

    public OkAccountLoginLayout(OkLoginDialog r2Dialog, Activity activity) {
        super(activity);
        mR2Dialog = r2Dialog;
    }

    @Override
    public void initPresenter() {
        if (null == mMrLoginPresent) {
            // The presenter is created once but re-attached on every call, so it always reports to
            // this layout.
            mMrLoginPresent = new OkLoginPresent(mCtx);
        }
        mMrLoginPresent.attachView(this);
    }

    @Override
    public void initView() {
        OkLogger.d("AccountLoginLayout begin init");

        isSaving = false;

        if (mLayoutId == 0) {
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "ok_account_login");
        }
        // A new view tree replaces the dialog content on each initView, so every view field below
        // is reassigned each time.
        mLayoutView = LayoutInflater.from(mGameAct).inflate(mLayoutId, null);
        mR2Dialog.setContentView(mLayoutView);

        if (mBackId == 0) {
            mBackId = ResourceUtil.getIdIdentifier(mCtx, "ok_title_back_img");
        }
        if (mUsernameId == 0) {
            mUsernameId = ResourceUtil.getIdIdentifier(mCtx, "ok_account_login_username_et");
        }
        if (mPwdId == 0) {
            mPwdId = ResourceUtil.getIdIdentifier(mCtx, "ok_account_login_pwd_et");
        }
        if (mLoginBtnId == 0) {
            mLoginBtnId = ResourceUtil.getIdIdentifier(mCtx, "ok_account_login_btn");
        }
        if (mAccountRegisterId == 0) {
            mAccountRegisterId = ResourceUtil.getIdIdentifier(mCtx, "ok_account_login_register_tv");
        }
        if (mPhoneRegisterId == 0) {
            mPhoneRegisterId = ResourceUtil.getIdIdentifier(mCtx, "ok_account_login_phone_register_tv");
        }

        mBackImage = (ImageView) mLayoutView.findViewById(mBackId);
        mUsernameR2EtView = (OkEditSpinnerView) mLayoutView.findViewById(mUsernameId);
        mPwdR2EtView = (OkEditPasswordView) mLayoutView.findViewById(mPwdId);
        mLoginBtn = (Button) mLayoutView.findViewById(mLoginBtnId);
        mAccountRegisterTv = (TextView) mLayoutView.findViewById(mAccountRegisterId);
        mPhoneRegisterTv = (TextView) mLayoutView.findViewById(mPhoneRegisterId);

        mBackImage.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mAccountRegisterTv.setOnClickListener(this);
        mPhoneRegisterTv.setOnClickListener(this);

        mUsernameR2EtView.setOnDropListItemClick(this);
        mUsernameR2EtView.setOnEtFocusChangeListener(this);
        mPwdR2EtView.setOnEtFocusChangeListener(this);

        // Must follow the findViewById calls, since it writes into the newly found views.
        restoreState();
    }

    @Override
    public void restoreState() {
        // 首次展示时填入上次登录的账号和密码
        if (mUsernameState == null) {
            // Later displays reuse these States and show what saveState captured, instead of
            // reading storage again.
            mUsernameState = new OkEditSpinnerView.State();
            mUsernameState.setContent(SharedPreferenceUtil.getUsername(mCtx));
            // Username starts focused; onEtFocusChange keeps the two focus flags from both being
            // true.
            mUsernameState.setHasFocus(true);
        }
        if (mPwdState == null) {
            mPwdState = new OkEditPasswordView.State();
            mPwdState.setContent(SharedPreferenceUtil.getPassword(mCtx));
        }
        mUsernameR2EtView.display(mUsernameState);
        mPwdR2EtView.display(mPwdState);
    }

    @Override
    public void saveState() {
        isSaving = true;
        // Requires restoreState to have run first, since both State objects are created there.
        mUsernameState.setContent(mUsernameR2EtView.getInputText());
        mPwdState.setContent(mPwdR2EtView.getInputText());
    }

    @Override
    public void onClick(View v) {
        if (v == mLoginBtn) {
            doLogin();
        } else if (v == mBackImage) {
            onBack();
        } else if (v == mAccountRegisterTv) {
            saveState();
            // Input is saved before switching, so returning to this screen restores what was
            // typed.
            mR2Dialog.displayR2AccountRegister("account_register");
        } else if (v == mPhoneRegisterTv) {
            saveState();
            mR2Dialog.displayR2PhoneRegister();
        }
    }

    /**
     * 返回一账通登录界面
     */
    public void onBack() {
        if (null == mR2Dialog) {
            return;
        }
        saveState();
        mR2Dialog.displayR2Login("");
    }

    @Override
    public void onItemClick(String pwd) {
        // 选中最近登录的账号，填入其保存的密码
        mPwdR2EtView.setInputText(pwd);
        // Updates both the view and its State and clears any earlier empty-password error, so the
        // next display shows the filled password without an error.
        mPwdState.setContent(pwd);
        mPwdState.setErrContent("");
        mPwdR2EtView.display(mPwdState);
    }

    private boolean checkUsername() {
        // Trims before checking, so a username of only spaces counts as empty and the trimmed text
        // is stored in the State.
        String username = mUsernameR2EtView.getInputText().trim();
        mUsernameState.setContent(username);
        boolean valid;
        if (TextUtils.isEmpty(username)) {
            valid = false;
            mUsernameState.setErrContent("ok_err_account_empty");
        } else {
            valid = true;
            mUsernameState.setErrContent("");
        }
        mUsernameR2EtView.display(mUsernameState);
        return valid;
    }

    private boolean checkPwd() {
        // The password is not trimmed, so surrounding spaces are kept and a password made of
        // spaces passes.
        String pwd = mPwdR2EtView.getInputText();
        mPwdState.setContent(pwd);
        boolean valid;
        if (TextUtils.isEmpty(pwd)) {
            valid = false;
            mPwdState.setErrContent("ok_err_password_empty");
        } else {
            valid = true;
            mPwdState.setErrContent("");
        }
        mPwdR2EtView.display(mPwdState);
        return valid;
    }

    private void doLogin() {
        // Both checks run before the test, so each field shows its own error even when the first
        // one fails.
        boolean validUsername = checkUsername();
        boolean validPwd = checkPwd();
        if (!validUsername || !validPwd) {
            return;
        }
        OkLogger.d("R2 account login begin");
        currentTask = USERNAME_LOGIN;
        // Trims the input again, giving the same value checkUsername just validated.
        String username = mUsernameR2EtView.getInputText().trim();
        String password = mPwdR2EtView.getInputText();
        mMrLoginPresent.login(username, password);
    }

    @Override
    public void onEtFocusChange(View view, boolean hasFocus) {
        if (mUsernameR2EtView == view) {
            if (hasFocus) {
                mUsernameState.setHasFocus(true);
                mPwdState.setHasFocus(false);
            } else if (!isSaving) {
                mUsernameState.setHasFocus(false);
                checkUsername();
            }
        } else if (mPwdR2EtView == view) {
            if (hasFocus) {
                mUsernameState.setHasFocus(false);
                mPwdState.setHasFocus(true);
            } else if (!isSaving) {
                mPwdState.setHasFocus(false);
                checkPwd();
            }
        }
    }

    @Override
    public void onLoadingDialogCancel() {
        mMrLoginPresent.cancelTask(currentTask);
    }

    @Override
    public void onPresentSuccess(int requestCode, ResponseData data) {
        OkLogger.d("account login success");
        // Every success is handed to the dialog as a ResponseLoginData, whatever the requestCode.
        mR2Dialog.callbackOnSuccess((ResponseLoginData) data);
    }

    @Override
    public void onPresentError(int requestCode, OkError error) {
        OkLogger.d("account login error, " + error);
        // Reuses OkLoginLayout's error display, so both login screens report failures the same
        // way.
        OkLoginLayout.showLoginError(mCtx, error);
    }
}

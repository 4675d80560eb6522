/*
 * Shows an account sign-up form inside the login dialog, pre-filled with a generated username and
 * an eight-character password, and sends the entered credentials to the presenter. initPresenter
 * must attach the presenter and initView must inflate the layout, find the widgets and then fill
 * the fields through restoreState. The register button runs the local checks in order and then
 * calls the presenter, whose onPresentSuccess and onPresentError calls report back here. The back
 * arrow, onBack and the terms link all pass control back to the dialog to show another screen.
 */
package com.obmetro.sdk.view.login;

import android.app.Activity;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.obmetro.sdk.dialog.OkLoginDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseLoginData;
import com.obmetro.sdk.present.login.AccountRegisterPresent;
import com.obmetro.sdk.utils.ImeEnterUtil;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.RandomDigits;
import com.obmetro.sdk.utils.RegExpUtil;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.SdCardFileUtil;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.view.OkBaseLayout;
import com.obmetro.sdk.widget.OkTermView;
import com.obmetro.sdk.widget.OkTitleView;

public class OkAccountRegisterLayout extends OkBaseLayout implements 
        CompoundButton.OnCheckedChangeListener,OkTermView.OnClickTermListener,OkTitleView.OnBackListener {
    
    /**
     * Resource ids are looked up by name at runtime and cached here, with 0 meaning not yet
     * resolved, so a second initView call skips the lookups.
     */
    public int mRegisterId;
    public int mBackId;
    public int mUsernameId;
    public int mPasswordOneId;
    public int mPasswordTwoId;
    public int mConfirmPwdId;
    public int mTermId;
    public int mPwdId;
    public int mLayoutId;
    public int mRefreshId;
    public EditText mPwdR2EtView;
    public EditText mUsernameR2EtView;
    public EditText mConfirmPwdR2EtView;
    public AccountRegisterPresent mMrAccountRegisterPresent;
    public OkLoginDialog mR2Dialog;
    
    public ImageView mBackIv;
    public OkTermView mOkTermView;
    public Button mRegisterBtn;
    public CheckBox mCbPasswordOne;
    public CheckBox mCbPasswordTwo;
    /**
     * Set to true whenever generated credentials are written into the form and never cleared in
     * this class, so onPresentSuccess treats any registration after a fill as showing a visible
     * password.
     */
    public boolean isShowingPassword = false;
    public ImageView mRefreshIv;
    /**
     * Decides where back navigation goes: "phone_register" goes to phone registration, while
     * "account_register" or an empty value goes to account login.
     */
    public String mType;
    
    public OkAccountRegisterLayout(OkLoginDialog okDialog, Activity act,String type) {
        super(act);
        mR2Dialog =okDialog;
        mType=type;
    }

    @Override
    public void initPresenter() {
        // The presenter is created once and reused, but attachView is called every time so it
        // reports to this layout instance.
        if (mMrAccountRegisterPresent == null) {
            mMrAccountRegisterPresent = new AccountRegisterPresent(mCtx);
        }
        mMrAccountRegisterPresent.attachView(this);
    }

    @Override
    public void initView() {
        OkLogger.d("AccountRegisterLayout begin");
        if (mLayoutId == 0) {
            OkLogger.d("AccountRegisterLayout called");
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "ok_account_register");
        }
        // The content view has to be set before any findViewById call below, because the ids are
        // resolved against the dialog's current layout.
        mR2Dialog.setContentView(mLayoutId);
        
        if (mUsernameId == 0) {
            mUsernameId = ResourceUtil.getIdIdentifier(mCtx, "ok_account_register_username_et");
        }
        if (mPwdId == 0) {
            mPwdId = ResourceUtil.getIdIdentifier(mCtx, "ok_account_register_pwd_et");
        }
        if (mConfirmPwdId == 0) {
            mConfirmPwdId = ResourceUtil.getIdIdentifier(mCtx, "ok_account_register_confirm_pwd_et");
        }
        if (mTermId == 0) {
            mTermId = ResourceUtil.getIdIdentifier(mCtx, "ok_account_register_term");
        }
        if (mRegisterId == 0) {
            mRegisterId = ResourceUtil.getIdIdentifier(mCtx, "ok_account_register_btn");
        }
        if (mBackId == 0) {
            mBackId = ResourceUtil.getIdIdentifier(mCtx, "ok_title_back_img");
        }
        if (mPasswordOneId == 0) {
            mPasswordOneId = ResourceUtil.getIdIdentifier(mCtx, "account_register_pwd_cb_list_down");
        }
        if (mPasswordTwoId == 0) {
            mPasswordTwoId = ResourceUtil.getIdIdentifier(mCtx, "account_register_pwd2_cb_list_down");
        }
        
        mBackIv = (ImageView) mR2Dialog.findViewById(mBackId);
        mBackIv.setOnClickListener(this);
        
        if(mRefreshId==0){
        	mRefreshId=ResourceUtil.getIdIdentifier(mCtx, "ok_title_refresh_img");
        }
        mRefreshIv=(ImageView)mR2Dialog.findViewById(mRefreshId);
        mRefreshIv.setOnClickListener(this);
        
        mUsernameR2EtView = (EditText) mR2Dialog.findViewById(mUsernameId);
        mPwdR2EtView = (EditText) mR2Dialog.findViewById(mPwdId);
        mConfirmPwdR2EtView = (EditText) mR2Dialog.findViewById(mConfirmPwdId);
        
        setOnEnterKeyUnable(mUsernameR2EtView);
		setOnEnterKeyUnable(mPwdR2EtView);
		setOnEnterKeyUnable(mConfirmPwdR2EtView);
        
        mOkTermView = (OkTermView) mR2Dialog.findViewById(mTermId);
        
        mRegisterBtn = (Button) mR2Dialog.findViewById(mRegisterId);
        
        mCbPasswordOne = (CheckBox) mR2Dialog.findViewById(mPasswordOneId);
        mCbPasswordTwo = (CheckBox) mR2Dialog.findViewById(mPasswordTwoId);
        
        // The listeners are attached before restoreState, so setChecked(true) in
        // setUserNameAndPassword fires onCheckedChanged and shows the generated passwords as plain
        // text.
        mCbPasswordOne.setOnCheckedChangeListener(this);
        mCbPasswordTwo.setOnCheckedChangeListener(this);
        
        mRegisterBtn.setOnClickListener(this);
        mOkTermView.setOnClickTermListener(this);
        
        // This runs last because it writes into the EditTexts and CheckBoxes found above.
        restoreState();
    }

    private void doRegister() {
        OkLogger.d("Account doRegister() called");

        boolean isUsername = checkUsername();
        if (!isUsername) {
            return;
        }

        boolean isPwd = checkPwd();
        if (!isPwd) {
            return;
        }

        boolean isConfirmPwd = checkConfirmPwd();
        if (!isConfirmPwd) {
            return;
        }

        // The terms check only shows a toast and does not return, so the final condition below is
        // what blocks the request; by then only agreeTerm can still be false.
        boolean agreeTerm = mOkTermView.isChecked();
        if (!agreeTerm) {
            ToastUtil.show(mGameAct, "ok_term_no_agree");
        }

        if (isUsername && isPwd && isConfirmPwd && agreeTerm) {
            OkLogger.d("Account begin to register");
            String username = mUsernameR2EtView.getText().toString().trim();
            // The confirm field is sent as the password; after checkConfirmPwd passes, its trimmed
            // text equals the first password field.
            String pwd = mConfirmPwdR2EtView.getText().toString().trim();
            mMrAccountRegisterPresent.register(username, pwd);
        }
    }

    private boolean checkUsername() {
        String username = mUsernameR2EtView.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            ToastUtil.show(mCtx, "ok_err_account_empty");
            return false;
        }

        boolean isMatch = RegExpUtil.matchUsername(username);
        if (isMatch) {
            return true;
        }
        ToastUtil.show(mCtx, "ok_err_account_format");
        return false;
    }

    private boolean checkPwd() {
        String pwd = mPwdR2EtView.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show(mCtx, "ok_err_password_empty");
            return false;
        }

        boolean isMatch = RegExpUtil.matchPwd(pwd);
        if (isMatch) {
            return true;
        }
        ToastUtil.show(mCtx, "ok_err_password_format");
        return false;
    }

    private boolean checkConfirmPwd() {
        String confirmPwd = mConfirmPwdR2EtView.getText().toString().trim();
        String pwd = mPwdR2EtView.getText().toString().trim();
        // Only the first password is checked for emptiness here; an empty confirm field with a
        // non-empty password fails the equality test and shows the mismatch toast instead.
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show(mCtx, "ok_err_password_empty");
            return false;
        }

        boolean isMatch = confirmPwd.equals(pwd);
        if (isMatch) {
            return true;
        }
        ToastUtil.show(mCtx, "ok_err_password_confirm");
        return false;
    }

    @Override
    public void onClick(View v) {
        if (mRegisterBtn == v) {
            doRegister();
        }
        
        if(mBackIv==v){
        	saveState();
			// A non-empty mType other than the two known values matches neither branch, so the
			// click only calls saveState and the screen does not change.
			if(!TextUtils.isEmpty(mType)){
	        	if(mType.equals("phone_register"))
	        	{
	        		mR2Dialog.displayR2PhoneRegister();
	        	}else if(mType.equals("account_register")){
	        		mR2Dialog.displayR2AccountLogin();
	        	}
        	}else{
        		mR2Dialog.displayR2AccountLogin();
        	}
        }
        if(mRefreshIv==v){
        	// The username is "ok", then the current millisecond count with its first seven
        	// characters dropped, then randomDigits(3); for a 13-digit count ending in 890123 this
        	// gives "ok890123" followed by the three random characters.
        	String username = ("ok"+String.valueOf(System.currentTimeMillis()).substring(7))+RandomDigits.randomDigits(3);
			String pwd = RandomDigits.randomDigits(8);
			setUserNameAndPassword(username, pwd);
        }
        
    }

    @Override
    public void onLoadingDialogCancel() {
        // Tag 1 is passed to the presenter to cancel the pending register request when the loading
        // dialog is dismissed.
        mMrAccountRegisterPresent.cancelTask(1);
    }

    @Override
    public void onPresentSuccess(int requestTag, ResponseData result) {
        // When the form holds generated credentials, the dialog is saved as a screenshot named
        // after the username before the success callback, which may replace the dialog's content.
        if(isShowingPassword){
        	SdCardFileUtil.saveDialogScreenshot(mGameAct, mR2Dialog,mUsernameR2EtView.getText().toString().trim());
        }
    	OkLogger.d("ok account register success");
        mR2Dialog.callbackOnSuccess((ResponseLoginData) result);
    }

    @Override
    public void onPresentError(int requestTag, OkError error) {
        OkLogger.d("ok account register error, error = " + error);
        int errCode = error.getCode();
        if (101 == errCode) {   // 账号格式错误
            ToastUtil.show(mCtx, "ok_err_account_format");
        } else if (103 == errCode) { // 账号已经存在
        	// A server message is preferred for an existing account, with a fixed fallback text
        	// when the server sends none.
        	String msg = error.getMsg();
			if(TextUtils.isEmpty(msg)){
				msg="账号已存在";
			}
        	
            ToastUtil.showRawMsg(mCtx, msg);
        } else if (105 == errCode) { // 密码格式错误
            ToastUtil.show(mCtx, "ok_err_password_format");
        } else if (-3000 == errCode) {
            ToastUtil.show(mCtx, "ok_err_network");
        } else if (-3001 == errCode) {
            // cancelled request: nothing to show
        } else {
            // Any unlisted code is shown raw as "code : message", so new server errors still reach
            // the user.
            ToastUtil.showRawMsg(mCtx, error.getCode() + " : " + error.getMsg());
        }
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every button other than the first checkbox, which in practice is mCbPasswordTwo,
        // controls the confirm field.
        if(buttonView == mCbPasswordOne) {
            resetCheckBoxState(mPwdR2EtView, isChecked);
        } else {
            resetCheckBoxState(mConfirmPwdR2EtView, isChecked);
        }
    }
    
    private void resetCheckBoxState(EditText inputEt, boolean isCecked) {
        if(inputEt == null) {
            return ;
        }
        
        // A checked box shows the text in plain form and an unchecked one masks it again; the
        // field keeps the same text either way.
        inputEt.setTransformationMethod(isCecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        inputEt.postInvalidate();
        Editable editable = inputEt.getText();
        Spannable span = editable;
        // Editable always extends Spannable, so this check fails only when getText returns null;
        // the caret is then moved to the end after the transformation swap.
        if (span instanceof Spannable) {
            Selection.setSelection(span, editable.length());
        }
    }
    
    @Override
    public void onBack() {
    	// The back routing matches the title back-arrow branch in onClick, so both paths end on
    	// the same screen for a given mType.
    	saveState();
		if(!TextUtils.isEmpty(mType)){
        	if(mType.equals("phone_register"))
        	{
        		mR2Dialog.displayR2PhoneRegister();
        	}else if(mType.equals("account_register")){
        		mR2Dialog.displayR2AccountLogin();
        	}
    	}else{
    		mR2Dialog.displayR2AccountLogin();
    	}
        
    }
    
	@Override
	public void onClickTerm(View v) {
		saveState();
		// The fixed "account_register" tag lets the terms screen know which screen opened it.
		mR2Dialog.displayR2Terms("account_register");
	}
	
	@Override
	public void onChecked(View v, boolean isChecked) {
	}
	
	private void setOnEnterKeyUnable(EditText mEditText){
		ImeEnterUtil.bindEnterKeyListener(mEditText);
	}
	
	@Override
    public void saveState(){
    	
    }
	
	@Override
    public void restoreState(){
		// Each call makes a fresh username and password, so every initView replaces whatever was
		// typed before with new generated values.
		String username = ("ok"+String.valueOf(System.currentTimeMillis()).substring(7))+RandomDigits.randomDigits(3);
		String pwd = RandomDigits.randomDigits(8);
		setUserNameAndPassword(username, pwd);
	}
	
	private void setUserNameAndPassword(String username,String pwd){
		// Both values must be non-empty; otherwise nothing changes, neither the fields nor
		// isShowingPassword.
		if(!TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)){
			isShowingPassword = true;
			mUsernameR2EtView.setText(username);
			mPwdR2EtView.setText(pwd);
			// Each checkbox is checked right after its field is filled, which unmasks that field
			// through onCheckedChanged.
			mCbPasswordOne.setChecked(true);
			mConfirmPwdR2EtView.setText(pwd);
			mCbPasswordTwo.setChecked(true);
		}
	}
}

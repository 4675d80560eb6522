/*
 * Lets the user change their password with an SMS code sent to the phone the caller passes in.
 * initView inflates the page, shows the phone in a read-only text view and routes back, fetch-code
 * and reset taps to onClick. A fetch-code tap asks the presenter for a code and, on success, runs
 * a 30-second countdown on the button. A reset tap checks the code and password fields, then sends
 * phone, code and new password. Presenter replies are told apart by the REQUIRE_CODE and FIND_PWD
 * task types.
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
import com.obmetro.sdk.present.login.FindPwdPresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.RegExpUtil;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.view.OkBaseLayout;
import com.obmetro.sdk.widget.OkTextView;

import java.util.Timer;
import java.util.TimerTask;

public class UserCenterModifyPasswordLayout extends OkBaseLayout {

	/**
	 * Task types the presenter reports back in onPresentSuccess; currentTask records the last one
	 * started.
	 */
	public static final int REQUIRE_CODE = 11;
	public static final int FIND_PWD = 12;
	public OkUserCenterDialog okUserCenterDialog;
	public View mLayoutView;
	public View mBack;
	public OkTextView mPhoneR2EtView;
	public EditText mCodeR2EtView;
	public EditText mPwdR2EtView;
	public Button mResetPwdBtn;
	public TextView mFetchCode;
	public FindPwdPresent mMrFindPwdPresent;
	public int mTitleBackId;
	public int mPhoneId;
	public int mCodeId;
	public int mPwdId;
	public int mResetPwdId;
	public int mFetchCodeId;
	public int currentTask;
	/**
	 * Countdown length in seconds; current holds the remaining count while the timer runs.
	 */
	public int start = 30;
	public int current;
	public int mLayoutId;

	public String bindedPhoneNum;
	/**
	 * Set true once a password change succeeds, and reset to false each time initView runs.
	 */
	public boolean isSaving;

	/**
	 * Bound to the main looper so timer ticks, which run on a background Timer thread, can update
	 * views.
	 */
	public Handler mHandler = new Handler(Looper.getMainLooper());

	public UserCenterModifyPasswordLayout(Activity activity,OkUserCenterDialog dialog, String bindedPhoneNum) {
		super(activity);
		this.okUserCenterDialog = dialog;
		this.bindedPhoneNum = bindedPhoneNum;
	}

	@Override
	public void showLoading() {
		
	}

	@Override
	public void dismissLoading() {
		
	}

	@Override
	public void initPresenter() {
		if (mMrFindPwdPresent == null) {
			mMrFindPwdPresent = new FindPwdPresent(mCtx);
		}
		mMrFindPwdPresent.attachView(this);
	}

	@Override
	public void initView() {
		OkLogger.d("findpwdLayout begin");

		isSaving = false;
		// Ids stay 0 until first resolved, so later initView calls reuse the cached values instead
		// of looking them up again.
		if (mLayoutId == 0) {
			OkLogger.d("findpwdLayout called");
			mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "ok_user_center_modify_password");
		}

		if (mLayoutView == null) {
			LayoutInflater mInflater = LayoutInflater.from(mCtx);
			mLayoutView = mInflater.inflate(mLayoutId, null);
		}
		okUserCenterDialog.setViewContainerContent(mLayoutView);

		if (mTitleBackId == 0) {
			mTitleBackId = ResourceUtil.getIdIdentifier(mCtx, "user_center_password_back");
		}
		if (mPhoneId == 0) {
			mPhoneId = ResourceUtil.getIdIdentifier(mCtx, "ok_pwd_phone_et");
		}
		if (mCodeId == 0) {
			mCodeId = ResourceUtil.getIdIdentifier(mCtx, "ok_pwd_code_et");
		}
		if (mPwdId == 0) {
			mPwdId = ResourceUtil.getIdIdentifier(mCtx, "ok_pwd_resetpwd_et");
		}
		if (mResetPwdId == 0) {
			mResetPwdId = ResourceUtil.getIdIdentifier(mCtx, "ok_pwd_reset_btn");
		}
		if (mFetchCodeId == 0) {
			mFetchCodeId = ResourceUtil.getIdIdentifier(mCtx, "ok_user_center_modify_password_fetch_code");
		}


		// title back
		mBack = mLayoutView.findViewById(mTitleBackId);

		// content
		mPhoneR2EtView = (OkTextView) mLayoutView.findViewById(mPhoneId);
		mCodeR2EtView = (EditText) mLayoutView.findViewById(mCodeId);
		mPwdR2EtView = (EditText) mLayoutView.findViewById(mPwdId);
		mResetPwdBtn = (Button) mLayoutView.findViewById(mResetPwdId);

		mFetchCode = (TextView) mLayoutView.findViewById(mFetchCodeId);

		// The phone number is shown, not typed, and every request reads it back from this view.
		mPhoneR2EtView.setContentText(bindedPhoneNum);

		// listener
		mBack.setOnClickListener(this);
		mFetchCode.setOnClickListener(this);
		mResetPwdBtn.setOnClickListener(this);

		// restoreState is empty, so the fields keep whatever the reused layout already held.
		restoreState();
	}

	/**
	 * Rejects a trimmed password that is empty or fails RegExpUtil.matchPwd, showing a toast for
	 * the first rule that fails.
	 */
	private boolean checkPwd() {
		String pwd = mPwdR2EtView.getText().toString().trim();
		if (TextUtils.isEmpty(pwd)) {
			ToastUtil.show(mCtx, "ok_err_password_empty");
			return false;
		} else if (!RegExpUtil.matchPwd(pwd)) {
			ToastUtil.show(mCtx, "ok_err_password_format");
			return false;
		}

		return true;
	}

	private boolean checkCode() {
		String code = mCodeR2EtView.getText().toString().trim();
		if ("".equals(code)) {
			ToastUtil.show(mCtx, "ok_err_code_empty");
			return false;
		}
		return true;
	}

	private void findPwd() {

		OkLogger.d("findPwd() is called");

		// Both checks run before the test, so an empty code and a bad password each raise their
		// own toast on one tap.
		boolean isCorrectCode = checkCode();
		boolean isCorrectPwd = checkPwd();
		if (isCorrectCode && isCorrectPwd) {
			OkLogger.d("begin to find pwd");

			currentTask = FIND_PWD;

			String phone = mPhoneR2EtView.getContentText().trim();
			String code = mCodeR2EtView.getText().toString().trim();
			String pwd = mPwdR2EtView.getText().toString().trim();

			// The values are trimmed the same way the checks read them.
			mMrFindPwdPresent.findPwd(phone, code, pwd);
		}
	}

	private void requireCode() {
		OkLogger.d("require code");

		OkLogger.d("begin to require code");
		String mobile = mPhoneR2EtView.getContentText().trim();
		currentTask = REQUIRE_CODE;
		// There is no local check on the number; a bad one is reported through onPresentError.
		mMrFindPwdPresent.requestCode(mobile);
	}

	@Override
	public void onPresentSuccess(int taskType, ResponseData data) {
		OkLogger.d("FIND PWD PRESENT SUCCESS");

		if (REQUIRE_CODE == taskType) {
			OkLogger.d("require code success");
			startCountDownTask();
		} else if (FIND_PWD == taskType) {
			OkLogger.d("find pwd success");

			// Clears the entered code and password so the page is blank when shown again, then
			// returns to the mine page.
			mCodeR2EtView.setText("");
			mPwdR2EtView.setText("");
			
			saveState();

			okUserCenterDialog.showMine();
			ToastUtil.showRawMsg(okUserCenterDialog.getContext(), "密码修改成功");
		}
	}

	/**
	 * A new Timer fires at once and then every 1000 ms. With start 30, the button shows "30s" at 0
	 * s and counts down to "1s" at 29 s. At 30 s it finds current 0, cancels the timer and
	 * re-enables the button with its normal text and background.
	 */
	private void startCountDownTask() {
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
							mFetchCode.setText(mCtx.getResources().getString(
											ResourceUtil.getStringIdentifer(mCtx, "ok_register_getcode")));
							mFetchCode.setBackgroundResource(ResourceUtil.getDrawableIdentifer(mCtx,
															"ok_code_btn_bg"));
						} else {
							// The button stays disabled while counting, so no new code can be
							// requested until the count reaches 0.
							mFetchCode.setEnabled(false);
							mFetchCode.setText(current + "s");
							mFetchCode.setBackgroundResource(ResourceUtil.getDrawableIdentifer(mCtx,
															"ok_ui_shape_fetch_code_unable"));
							current--;
						}
					}
				});
			}
		}, 0, 1000);
	}

	@Override
	public void onPresentError(int taskType, OkError error) {
		OkLogger.d("find pwd error, error = " + error);
		// Known codes map to localized toasts: 105 is a bad password format, 1001 a wrong code and
		// -3000 a network error. -3001 shows nothing, and any other code toasts "code : message"
		// as received.
		int errorCode = error.getCode();
		if (105 == errorCode) {
			ToastUtil.show(mCtx, "ok_err_password_format");
		} else if (1001 == errorCode) {
			ToastUtil.show(mCtx, "ok_err_code");
		} else if(-3000 == errorCode) {
			ToastUtil.show(mCtx, "ok_err_network");
		} else if(-3001 == errorCode) {
			//不提示
		} else {
			ToastUtil.showRawMsg(mCtx, error.getCode() + " : " + error.getMsg());
		}
	}

	@Override
	public void saveState() {
		isSaving = true;
	}

	@Override
	public void restoreState() {
		
	}

	@Override
	public void onClick(View v) {
		if (mResetPwdBtn == v) {
			findPwd();
		} else if (mBack == v) {
			okUserCenterDialog.showMine();
		} else if (mFetchCode == v) {
			requireCode();
		}
	}

	/**
	 * Does the same as the back view, but only when a dialog is present.
	 */
	public void onBack() {
		if(okUserCenterDialog!=null){
			okUserCenterDialog.showMine();
		}
	}

	@Override
	public void onLoadingDialogCancel() {
		
	}
}

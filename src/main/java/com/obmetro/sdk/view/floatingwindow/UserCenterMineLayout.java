/*
 * Builds the user-center "mine" page inside the dialog and fills it with the account it shows.
 * initView inflates the page, finds its rows by resource name and sets this class as their click
 * and touch listener. initPresenter must run after initView, because it writes into the text views
 * found there. The cached username, uid and phone come from shared preferences or from the
 * user-detail response, and later decide what the password and account-safety rows do. Presenter
 * results arrive in onPresentSuccess and onPresentError, keyed by an integer task type.
 */
package com.obmetro.sdk.view.floatingwindow;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmetro.sdk.dialog.OkUserCenterDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseHasNewMessage;
import com.obmetro.sdk.entity.response.ResponseLoginPhone;
import com.obmetro.sdk.entity.response.ResponseUserInfo;
import com.obmetro.sdk.present.bind.BindPhonePresent;
import com.obmetro.sdk.present.bind.BindingPresent;
import com.obmetro.sdk.present.loading.UserInfoPresent;
import com.obmetro.sdk.present.realname.OkQueryRealnameStatePresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.view.OkBaseLayout;

public class UserCenterMineLayout extends OkBaseLayout implements View.OnClickListener, View.OnTouchListener {

    /**
     * Layout resource id of the page, resolved by name in initView.
     */
    public int mLayoutId;
    public View mAccountSafeItem;
    public int account_safe_item_id;
    public View mModifyPasswordItem;

    /**
     * Inflated page, kept across initView calls so the same views are reused and only re-attached
     * to the dialog.
     */
    public View mLayoutView;

    public ImageView mBack;

    public int modify_password_item_id;
    public View mRealNameItem;
    public View mNewsItem;
    public View mLogoutItem;
    public View mFollowWxItem;
    public int real_name_item_id;
    public int news_id;
    public int logout_item_id;
    public TextView mUserName;
    public TextView mVersionCode;
    public TextView mUserId;
    public OkUserCenterDialog okUserCenterDialog;
    public int user_name_id;
    public int contact_us_item_id;
    public int version_code_id;
    public int user_id;
    public int back_id;
    /**
     * Account values cached for click handling; phone stays null until initPresenter or a
     * user-detail response sets it.
     */
    public String uid;
    public String username;
    public BindPhonePresent okGetBindPhonePresent;

    public String phone;
    public UserInfoPresent okQueryUserDetailInfoPresent;

    /**
     * Optional handler for the back image; while it is null, a tap on the image does nothing.
     */
    public View.OnClickListener mBackListener = null;
    public View mRedDot;
    public int red_dot_id;
    /**
     * Hosting activity, used as the context for presenters, resources, preferences and toasts.
     */
    public Activity act;

    public UserCenterMineLayout(Activity act, OkUserCenterDialog okUserCenterDialog) {
        super(act);
        this.act = act;
        this.okUserCenterDialog = okUserCenterDialog;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    /**
     * Asks for the phone bound to the stored user id. The answer comes back as task type 4002 in
     * onPresentSuccess, which opens either the bind-phone page or the bind-success page. The
     * presenter is created once and re-attached on each call.
     */
    public void doGetBindPhone() {
        if (okGetBindPhonePresent == null) {
            okGetBindPhonePresent = new BindPhonePresent(act);
        }
        okGetBindPhonePresent.attachView(this);
        String uid = SharedPreferenceUtil.getUserId(act);
        okGetBindPhonePresent.requestBindPhone(uid);
    }

    @Override
    public void initPresenter() {

        if (okQueryUserDetailInfoPresent == null) {
            okQueryUserDetailInfoPresent = new UserInfoPresent(act);
        }
        okQueryUserDetailInfoPresent.attachView(this);

        // Both values come from shared preferences. An empty username is shown from local data
        // without a server query.
        username = SharedPreferenceUtil.getUsername(act);
        uid = SharedPreferenceUtil.getUserId(act);

        if (username.equals("")) {
            // 用户名为空时，有手机号则显示手机号，否则显示为游客
            phone = SharedPreferenceUtil.getPhone(act);
            // Null, "", "0" and a single space all count as no phone, the same set the click
            // handler checks.
            if(null == phone || "0".equals(phone) || "".equals(phone) || " ".equals(phone)) {
                mUserName.setText("游客");
            } else {
                mUserName.setText(phone);
            }
            mUserId.setText(uid);
            // Cleared after display. In this branch the password row therefore shows the
            // bind-phone hint and the account-safety row opens the bind page, even when a stored
            // phone was shown as the name.
            phone = "";
            mVersionCode.setText("版本号  v2.4");
        } else {
            // With a username, the labels are filled later, when the detail query returns as task
            // type 100.
            okQueryUserDetailInfoPresent.queryDetail(uid);
        }

        // The account binding query runs in both branches, and its results also come back through
        // onPresentSuccess or onPresentError.
        BindingPresent bindingPresent = new BindingPresent(mCtx);
        bindingPresent.attachView(this);
        bindingPresent.queryAccount(SharedPreferenceUtil.getUserId(mCtx));
    }

    @Override
    public void initView() {
        // Resources are looked up by name at run time rather than through generated constants.
        mLayoutId = ResourceUtil.getLayoutIdentifier(act, "ok_user_center_mine");
        if (mLayoutView == null) {
            mLayoutView = LayoutInflater.from(act).inflate(mLayoutId, null);
        }
        // Puts this page into the dialog as its current content; the views below are looked up
        // inside it.
        okUserCenterDialog.setViewContainerContent(mLayoutView);

        modify_password_item_id = ResourceUtil.getIdIdentifier(act, "user_center_modify_password_item");
        mModifyPasswordItem = mLayoutView.findViewById(modify_password_item_id);

        account_safe_item_id = ResourceUtil.getIdIdentifier(act, "user_center_account_safe_item");
        mAccountSafeItem = mLayoutView.findViewById(account_safe_item_id);

        real_name_item_id = ResourceUtil.getIdIdentifier(act, "user_center_real_name_item");
        mRealNameItem = mLayoutView.findViewById(real_name_item_id);

        news_id = ResourceUtil.getIdIdentifier(act, "user_center_news_item");
        mNewsItem = mLayoutView.findViewById(news_id);

        logout_item_id = ResourceUtil.getIdIdentifier(act, "user_center_logout_item");
        mLogoutItem = mLayoutView.findViewById(logout_item_id);

        mFollowWxItem = mLayoutView.findViewById(ResourceUtil.getIdIdentifier(act, "user_center_follow_wx_item"));

        red_dot_id = ResourceUtil.getIdIdentifier(mCtx, "news_red_dot");
        // Unlike the other views, the red dot is searched in the whole dialog rather than in this
        // page's layout.
        mRedDot = okUserCenterDialog.findViewById(red_dot_id);

        user_name_id = ResourceUtil.getIdIdentifier(act, "user_center_username");
        user_id = ResourceUtil.getIdIdentifier(act, "user_center_userId");
        version_code_id = ResourceUtil.getIdIdentifier(act, "user_center_versionCode");
        mUserName = (TextView) mLayoutView.findViewById(user_name_id);
        mUserId = (TextView) mLayoutView.findViewById(user_id);
        mVersionCode = (TextView) mLayoutView.findViewById(version_code_id);

        back_id = ResourceUtil.getIdIdentifier(act, "user_center_account_info_back_img");
        mBack = (ImageView) mLayoutView.findViewById(back_id);
        // The back tap is forwarded rather than handled here, so the owner decides where back
        // leads.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mBackListener!=null) {
                    mBackListener.onClick(v);
                }
            }
        });

        mModifyPasswordItem.setOnClickListener(this);
        mAccountSafeItem.setOnClickListener(this);
        mLogoutItem.setOnClickListener(this);
        mRealNameItem.setOnClickListener(this);
        mNewsItem.setOnClickListener(this);
        mFollowWxItem.setOnClickListener(this);

        // The follow item gets a click listener but no touch listener, so it has no press-shrink
        // effect.
        mModifyPasswordItem.setOnTouchListener(this);
        mAccountSafeItem.setOnTouchListener(this);
        mLogoutItem.setOnTouchListener(this);
        mRealNameItem.setOnTouchListener(this);
        mNewsItem.setOnTouchListener(this);

    }

    @Override
    public void restoreState() {

    }

    @Override
    public void saveState() {

    }

    @Override
    public void onClick(View v) {
        // Changing the password needs a usable phone (not null, "", "0" or " "), which is passed
        // on to the modify page as the number for the code. Without one, a toast asks the user to
        // bind a phone.
        if(v == mModifyPasswordItem) {
            if(phone != null && !phone.equals("")
                    && !phone.equals("0") && !phone.equals(" ")) {
                okUserCenterDialog.showModifyPassword(phone);
            } else {
                ToastUtil.show(act, "ok_user_center_bind_phone_warm");
            }
        } else if(v == mAccountSafeItem) {
            // Account safety opens binding only when no usable phone is known; with one, it just
            // reports that a phone is already bound.
            if(phone != null && !phone.equals("")
                    && !phone.equals("0") && !phone.equals(" ")) {
                ToastUtil.show(act, "ok_user_center_binded_phone");
            } else {
                okUserCenterDialog.showBind();
            }
        } else if(v == mRealNameItem) {
            OkQueryRealnameStatePresent model = new OkQueryRealnameStatePresent(act);
            model.attachDialog(okUserCenterDialog);
            // Runs with task type 3001 and the cached uid and username; the presenter reports to
            // the dialog rather than to this layout.
            model.doQueryRealnameState(3001, uid,
                    username);
        } else if(v == mLogoutItem) {
            okUserCenterDialog.showLogout(username);
        } else if(v == mNewsItem) {
        	okUserCenterDialog.showMessageList();
        } else if(v == mFollowWxItem) {
            okUserCenterDialog.showWxCode();
        }
    }

    public void setBackClickListener(View.OnClickListener listener) {
        this.mBackListener = listener;
    }

    @Override
    public void onPresentError(int taskType, OkError error) {
        // Task 6000 is the unread-message check, and its failure is silent and leaves the dialog
        // open. Any other failure closes the dialog and toasts "code : message".
        if(taskType == 6000){
            //未获取到最新消息列表不弹窗报错
            return;
        }
        okUserCenterDialog.dismiss();
        ToastUtil.showRawMsg(mCtx, error.getCode() + " : " + error.getMsg());
    }

	@Override
	public void onPresentSuccess(int taskType, ResponseData data) {

		// Task 100 is the user-detail query. The response replaces the cached username, uid and
		// phone, so later clicks act on the server's values.
		if (taskType == 100) {
			OkLogger.d("QUERY USER DETAILINFO PRESENT SUCCESS");

			ResponseUserInfo responseData = (ResponseUserInfo) data;

			username = responseData.getUsername();

			uid = responseData.getRid();

			phone = responseData.getPhone();

			// A phone of "null" in any letter case also counts as missing here. For example, a
			// phone of "0" shows the username, while a real number is shown in its place.
			if(TextUtils.isEmpty(phone)||"0".equals(phone)||" ".equals(phone)||"null".equalsIgnoreCase(phone)) {     //未完善手机号
				mUserName.setText(username);
			} else { //完善了手机号
				mUserName.setText(phone);
			}


            mUserId.setText(uid);
            mVersionCode.setText("版本号  v2.4");
        } else if (taskType == 4002) {
            OkLogger.d("GET BIND PHONE PRESENT SUCCESS");
            ResponseLoginPhone responseData = (ResponseLoginPhone) data;
            String phone = responseData.getPhone();
            if (TextUtils.isEmpty(phone)) {
                okUserCenterDialog.showBindPhone();
            } else {
                okUserCenterDialog.showBindPhoneSuccess(phone);
            }
        } else if(taskType == 6000){
        	// Task 6000: a flag of exactly 1 shows the red dot on the news item, and any other
        	// value hides it.
        	if (((ResponseHasNewMessage)data).getHasNewMessage() == 1) {
        		mRedDot.setVisibility(View.VISIBLE);
        	} else {
        		mRedDot.setVisibility(View.GONE);
        	}

        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Shrinks the pressed row to 80% on touch down and restores full size on release or on any
        // move, so moving a finger ends the effect at once.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if(v == mModifyPasswordItem) {
                    mModifyPasswordItem.setScaleX(0.8f);
                    mModifyPasswordItem.setScaleY(0.8f);
                } else if(v == mAccountSafeItem) {
                    mAccountSafeItem.setScaleX(0.8f);
                    mAccountSafeItem.setScaleY(0.8f);
                } else if(v == mRealNameItem) {
                    mRealNameItem.setScaleX(0.8f);
                    mRealNameItem.setScaleY(0.8f);
                } else if(v == mLogoutItem) {
                    mLogoutItem.setScaleX(0.8f);
                    mLogoutItem.setScaleY(0.8f);
                } else if(v == mNewsItem) {
                    mNewsItem.setScaleX(0.8f);
                    mNewsItem.setScaleY(0.8f);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                if(v == mModifyPasswordItem) {
                    mModifyPasswordItem.setScaleX(1f);
                    mModifyPasswordItem.setScaleY(1f);
                } else if(v == mAccountSafeItem) {
                    mAccountSafeItem.setScaleX(1f);
                    mAccountSafeItem.setScaleY(1f);
                } else if(v == mRealNameItem) {
                    mRealNameItem.setScaleX(1f);
                    mRealNameItem.setScaleY(1f);
                } else if(v == mLogoutItem) {
                    mLogoutItem.setScaleX(1f);
                    mLogoutItem.setScaleY(1f);
                } else if(v == mNewsItem) {
                    mNewsItem.setScaleX(1f);
                    mNewsItem.setScaleY(1f);
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the click listener still fires.
        return false;
    }

	@Override
	public void onLoadingDialogCancel() {

	}

}

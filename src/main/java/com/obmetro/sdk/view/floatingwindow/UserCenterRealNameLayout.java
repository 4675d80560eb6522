/*
 * Shows the real-name form inside the user center dialog, checks the entered name and ID number,
 * and sends them through a RealNamePresent whose results come back to this layout. initView
 * inflates the layout once, resolves each view ID by resource name only while its cached int is
 * still 0, and puts the view into the dialog, so repeated calls reuse the same view tree. Clicking
 * OK stores the trimmed inputs in realname and idcard before the request, and onPresentSuccess
 * reads those fields again to open the success page. A non-zero state saves the user as verified
 * and, when pay is open, restarts real-name polling for minors.
 */
package com.obmetro.sdk.view.floatingwindow;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obmetro.sdk.dialog.OkUserCenterDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseAdultState;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.present.realname.RealNamePresent;
import com.obmetro.sdk.utils.ImeEnterUtil;
import com.obmetro.sdk.utils.RegExpUtil;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.utils.polling.OkRealNamePollingUtils;
import com.obmetro.sdk.view.OkBaseLayout;

/**
 * 用户中心实名认证页
 */
public class UserCenterRealNameLayout extends OkBaseLayout {
    public OkUserCenterDialog okUserCenterDialog;// 用户中心对话框
    public int mLayoutId;// 容器布局
    public View mLayoutView;// 容器View

    public int mBackId;// 返回ID
    public View mBack;// 返回View

    public int mOkId;// ok的ID
    public Button mOkBtn;// ok按钮

    public int mRealNameInvalidId;// 真实姓名无效提示的ID
    public int mIdentityCarNumInvalidId;// 身份证无效提示的ID
    public TextView mRealNameInvalid;// 真实姓名无效提示的View
    public TextView mIdentityCarNumInvalid;// 身份证无效提示的View

    public int mRealNameId;// 用户真实姓名输入框的ID
    public int mIdentityCardNumId;// 用户身份证号输入框的ID
    public EditText mRealNameEt;// 真实姓名输入框
    public EditText mIdentityCardNumEt;// 身份证号输入框

    /**
     * Filled on each OK click from the trimmed inputs and read again in onPresentSuccess, so they
     * hold the values of the last submitted request.
     */
    public String realname;// 用户真实姓名
    public String idcard;// 用户身份证号

    /**
     * Created on first initPresenter and reused; attachView routes its results to onPresentSuccess
     * and onPresentError.
     */
    public RealNamePresent okRealnamePresent;

    public UserCenterRealNameLayout(Activity ctx, OkUserCenterDialog v) {
        super(ctx);
        okUserCenterDialog = v;
    }

    @Override
    public void saveState() {

    }

    @Override
    public void initPresenter() {
        // The null check keeps one presenter across repeated initPresenter calls, while attachView
        // runs every time to bind this layout again.
        if (okRealnamePresent == null) {
            okRealnamePresent = new RealNamePresent(mCtx);
        }
        okRealnamePresent.attachView(this);
    }

    @Override
    public void restoreState() {

    }

    @Override
    public void initView() {
        // IDs are looked up by resource name, and 0 means not yet resolved, so each lookup happens
        // at most once per instance.
        if (mLayoutId == 0) {
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "ok_user_center_real_name_authentication");
        }

        if (mLayoutView == null) {
            // Inflated with no parent because the dialog container receives it through
            // setViewContainerContent.
            mLayoutView = LayoutInflater.from(mCtx).inflate(mLayoutId, null);
        }
        okUserCenterDialog.setViewContainerContent(mLayoutView);

        if (mBackId == 0) {
            mBackId = ResourceUtil.getIdIdentifier(mCtx, "user_center_real_name_back");
        }
        if (mRealNameId == 0) {
            mRealNameId = ResourceUtil.getIdIdentifier(mCtx, "real_name_et");
        }
        if (mIdentityCardNumId == 0) {
            mIdentityCardNumId = ResourceUtil.getIdIdentifier(mCtx, "identity_card_num_et");
        }
        if (mRealNameInvalidId == 0) {
            mRealNameInvalidId = ResourceUtil.getIdIdentifier(mCtx, "real_name_et_invalid");
        }
        if (mIdentityCarNumInvalidId == 0) {
            mIdentityCarNumInvalidId = ResourceUtil.getIdIdentifier(mCtx, "identity_card_num_et_invalid");
        }
        if (mOkId == 0) {
            mOkId = ResourceUtil.getIdIdentifier(mCtx, "ok_btn");
        }

        mBack = mLayoutView.findViewById(mBackId);
        mRealNameEt = mLayoutView.findViewById(mRealNameId);
        //为real_name_et添加回车事件
        ImeEnterUtil.bindEnterKeyListener(mRealNameEt);
        //当real_name_et获取焦点时要让real_name_et_invalid隐藏
        mRealNameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mIdentityCarNumInvalid.isCursorVisible()) {
                        mRealNameInvalid.setVisibility(View.GONE);
                    }
                }
            }
        });

        mIdentityCardNumEt = mLayoutView.findViewById(mIdentityCardNumId);
        //为identiity_card_num_et添加回车事件
        ImeEnterUtil.bindEnterKeyListener(mIdentityCardNumEt);
        //当identiity_card_num_et获取焦点时要让identity_card_num_et_invalid隐藏
        mIdentityCardNumEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mIdentityCardNumEt.isCursorVisible()) {//获取焦点是光标才显示
                        mIdentityCarNumInvalid.setVisibility(View.GONE);
                    }
                }
            }
        });
        mOkBtn = mLayoutView.findViewById(mOkId);
        mRealNameInvalid = mLayoutView.findViewById(mRealNameInvalidId);
        mIdentityCarNumInvalid = mLayoutView.findViewById(mIdentityCarNumInvalidId);
        // Both clicks go to onClick, which tells the two views apart by reference.
        mBack.setOnClickListener(this);
        mOkBtn.setOnClickListener(this);
        restoreState();
    }

    @Override
    public void onLoadingDialogCancel() {

    }

    @Override
    public void onPresentSuccess(int requestType, ResponseData response) {
        String userId;
        ResponseAdultState adultState = (ResponseAdultState) response;
        // A state of 0 shows the server message and saves the status as false for the stored user
        // ID; any other state saves true and switches to the success page with the submitted name
        // and ID.
        if (adultState.getState() == 0) {
            ToastUtil.showRawMsg(mCtx, adultState.getMsg());
            userId = SharedPreferenceUtil.getUserId(mCtx);
            SharedPreferenceUtil.saveUserRealNameStatus(mCtx, userId, false);
        } else {
            userId = SharedPreferenceUtil.getUserId(mCtx);
            SharedPreferenceUtil.saveUserRealNameStatus(mCtx, userId, true);
            okUserCenterDialog.showRealNameAuthSuccess(realname, idcard);
            // Any running poll is cancelled first so a second one is not started; it is restarted
            // only when getAdult() returns 0, so for other values polling stays stopped.
            if (DataCacheHandler.isPayOpen()) {
                OkRealNamePollingUtils.cancelPolling();
                if (adultState.getAdult() == 0) {//未成年
                    OkRealNamePollingUtils.startPolling(mGameAct, 1, 0, 1);
                }
            }
        }
    }

    @Override
    public void onPresentError(int requestType, OkError error) {
        String message = error.getMsg();
        // A null or empty server message falls back to a fixed failure text, so the toast is never
        // blank.
        if (TextUtils.isEmpty(message)) {
            message = "实名失败";
        }
        ToastUtil.showRawMsg(mCtx, message);
    }

    @Override
    public void onClick(View v) {
        if (mBack == v) {
            okUserCenterDialog.showMine();
        } else if (mOkBtn == v) {
            // Trimmed so input of only spaces counts as empty.
            realname = mRealNameEt.getText().toString().trim();
            idcard = mIdentityCardNumEt.getText().toString().trim();
            // Only the first failing check is reported: with both fields empty, only the name
            // label and hint change, and the ID is checked on a later click.
            if (realname.equals("")) {
                mRealNameInvalid.setText("无效\n信息");
                mRealNameInvalid.setVisibility(View.VISIBLE);
                mRealNameEt.setHint("请输入您的姓名");
            } else if (idcard.equals("")) {

                mIdentityCarNumInvalid.setText("无效\n信息");
                mIdentityCarNumInvalid.setVisibility(View.VISIBLE);
                mIdentityCardNumEt.setHint("请输入您的身份证号码");
            } else {
                // The format check runs locally; only a matching ID sends the request, together
                // with the stored user ID and username.
                if (RegExpUtil.matchIdentityCardNum(idcard)) {
                    String uid = SharedPreferenceUtil.getUserId(mCtx);
                    String username = SharedPreferenceUtil.getUsername(mCtx);
                    okRealnamePresent.verifyRealname(uid, username, idcard, realname);
                } else {
                    mIdentityCarNumInvalid.setText("无效\n信息");
                    mIdentityCarNumInvalid.setVisibility(View.VISIBLE);
                    mIdentityCardNumEt.setHint("身份证需为18位,请重新输入");
                }
            }
        }
    }

    /**
     * Returns to the mine page and hides both error labels so a later visit starts without old
     * warnings; the labels are used without a null check, so initView must have run first.
     */
    public void onBack() {
        if (okUserCenterDialog != null) {
            okUserCenterDialog.showMine();
        }
        mRealNameInvalid.setVisibility(View.GONE);
        mIdentityCarNumInvalid.setVisibility(View.GONE);
    }
}

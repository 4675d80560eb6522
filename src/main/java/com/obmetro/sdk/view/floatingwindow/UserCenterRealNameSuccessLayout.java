/*
 * Shows the name and a partly masked ID number of a completed real-name verification inside the
 * user center dialog, with a back control that returns to the mine page. The name and number are
 * fixed by the constructor. initView inflates the layout once, resolves each view ID by resource
 * name while it is still 0, and fills the text views. No request is issued, so the presenter and
 * loading callbacks are left empty.
 */
package com.obmetro.sdk.view.floatingwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obmetro.sdk.dialog.OkUserCenterDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.view.OkBaseLayout;

/**
 * 用户中心实名认证成功布局
 */

public class UserCenterRealNameSuccessLayout extends OkBaseLayout {
    public OkUserCenterDialog okUserCenterDialog;// 用户中心对话框
    public String realName;// 用户真实姓名
    public String idcard;// 用户身份证号

    public int mLayoutId;// 布局ID
    public View mLayoutView;// 布局view

    public int mBackId;// 返回按钮ID
    public View mBack;// 返回按钮

    public int mRealNameId;// 真实姓名ID
    public TextView mRealNameTv;// 真实姓名
    public int mIdentityCardNumId;// 身份证号ID
    public TextView mIdentityCardNumTv;// 身份证号

    /**
     * Only stores the values; nothing is shown until initView runs.
     */
    public UserCenterRealNameSuccessLayout(Activity ctx, OkUserCenterDialog v, String real_name, String identity_card_num) {
        super(ctx);
        okUserCenterDialog = v;
        realName = real_name;
        idcard = identity_card_num;
    }

    @Override
    public void saveState() {

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void restoreState() {

    }

    @Override
    public void initView() {
        if (mLayoutId == 0) {
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "ok_user_center_real_name_success");
        }
        if (mLayoutView == null) {
            mLayoutView = LayoutInflater.from(mCtx).inflate(mLayoutId, null);
        }
        // Replaces whatever the dialog container showed before with this page.
        okUserCenterDialog.setViewContainerContent(mLayoutView);

        if (mBackId == 0) {
            mBackId = ResourceUtil.getIdIdentifier(mCtx, "user_center_realname_success_back");
        }
        mBack = mLayoutView.findViewById(mBackId);

        if (mRealNameId == 0) {
            mRealNameId = ResourceUtil.getIdIdentifier(mCtx, "ok_real_name_tv");
        }
        mRealNameTv = mLayoutView.findViewById(mRealNameId);
        if (mIdentityCardNumId == 0) {
            mIdentityCardNumId = ResourceUtil.getIdIdentifier(mCtx, "ok_identity_card_num_tv");
        }
        mIdentityCardNumTv = mLayoutView.findViewById(mIdentityCardNumId);

        mBack.setOnClickListener(this);

        mRealNameTv.setText(realName);
        StringBuilder idcardStand = new StringBuilder(idcard);
        // For an 18-character number this keeps the first four and last four characters and
        // replaces the ten between with stars; StringBuilder.replace clamps the end index to the
        // length but throws if the value has fewer than four characters.
        idcardStand.replace(4, 14, "**********");
        mIdentityCardNumTv.setText(idcardStand.toString());
    }

    @Override
    public void onLoadingDialogCancel() {

    }

    @Override
    public void onPresentSuccess(int requestType, ResponseData response) {

    }

    @Override
    public void onPresentError(int requestType, OkError error) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void onClick(View v) {
        if (mBack == v) {
            okUserCenterDialog.showMine();
        }
    }

    /**
     * Unlike onClick, checks the dialog for null before switching back to the mine page.
     */
    public void onBack() {
        if (okUserCenterDialog != null) {
            okUserCenterDialog.showMine();
        }
    }
}

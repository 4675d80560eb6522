/*
 * Shows the phone number that was just bound, with its middle masked, inside the user-center
 * dialog. The back view or onBack returns to the mine screen. No presenter is attached, so the
 * presenter callbacks and state methods are left empty.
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

public class UserCenterBindPhoneSuccessLayout extends OkBaseLayout {

    public TextView mBindedPhoneNumTv;
    public View mBack;
    public View mLayoutView;
    public String bindedPhoneNum;
    public OkUserCenterDialog okUserCenterDialog;
    public int mLayoutId;
    public int mBackId, mBindedPhoneNumId;

    public UserCenterBindPhoneSuccessLayout(Activity activity, OkUserCenterDialog okUserCenterDialog, String bindedPhoneNum) {
        super(activity);
        this.okUserCenterDialog = okUserCenterDialog;
        this.bindedPhoneNum = bindedPhoneNum;
    }

    @Override
    public void restoreState() {
    }

    @Override
    public void saveState() {
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        if (mLayoutId == 0)
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "ok_user_center_bind_phone_success");
        if (mLayoutView == null) {
            // Inflates from the context and keeps the view, so repeated initView calls reuse the
            // same widgets.
            mLayoutView = LayoutInflater.from(mCtx).inflate(mLayoutId, null);
        }
        okUserCenterDialog.setViewContainerContent(mLayoutView);

        if (mBackId == 0)
            mBackId = ResourceUtil.getIdIdentifier(mCtx, "user_center_bind_phone_success_back");
        mBack = mLayoutView.findViewById(mBackId);

        if (mBindedPhoneNumId == 0)
            mBindedPhoneNumId = ResourceUtil.getIdIdentifier(mCtx, "ok_binded_phone_num_tv");
        mBindedPhoneNumTv = (TextView) mLayoutView.findViewById(mBindedPhoneNumId);

        mBack.setOnClickListener(this);
        // The characters at indices 3 to 6 become five asterisks, so "12345678901" shows as
        // "123*****8901". A null number throws here, as does one shorter than 3 characters, while
        // a number of 3 to 6 characters has its whole tail replaced.
        StringBuilder sb = new StringBuilder(bindedPhoneNum);
        sb.replace(3, 7, "*****");
        mBindedPhoneNumTv.setText(sb.toString());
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

    @Override
    public void onPresentError(int taskId, OkError error) {
    }

    @Override
    public void onPresentSuccess(int taskId, ResponseData result) {
    }

    @Override
    public void onLoadingDialogCancel() {
    }

    /**
     * Goes to the same screen as the back view's click, guarded against a missing dialog.
     */
    public void onBack() {
        if (okUserCenterDialog != null) {
            okUserCenterDialog.showMine();
        }
    }
}

/*
 * Runs the real-name check screen inside its own dialog: it reads a name and an ID number and
 * checks them locally. It then sends them through a presenter together with the stored user id and
 * username. Results come back through onPresentError and onPresentSuccess and show inline or close
 * the dialog. A success is recorded in shared preferences. While pay is open, closing or passing
 * the check cancels real-name polling and may start it again. The close button can be switched to
 * a blocking tip dialog that offers a switch-account exit, and switched back to plain closing.
 */
package com.obmetro.sdk.view.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.dialog.OkRealNameDialog;
import com.obmetro.sdk.dialog.OkTipDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseAdultState;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.present.realname.RealNamePresent;
import com.obmetro.sdk.utils.ImeEnterUtil;
import com.obmetro.sdk.utils.OkAppUtil;
import com.obmetro.sdk.utils.RegExpUtil;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.utils.polling.OkRealNamePollingUtils;
import com.obmetro.sdk.view.OkBaseLayout;

public class OkRealNameAuthenticationLayout extends OkBaseLayout {
    /**
     * Results of checkIdentityCardNum; onClick acts only on incomplete, and other values let the
     * request go out.
     */
    public interface IdentityCardNumState {
        int match = 0; //匹配
        int incomplete = 1; //不完整
        int inexistence = 2; //不存在
    }

    /**
     * Resource ids looked up by name on the first initView; 0 means not yet resolved.
     */
    public int mLayoutId;
    public int mCloseId;
    public int mRealNameId;
    public int mIdentityCardNumId;
    public int mAuthenticationErrorId;
    public int mOkId;

    public ImageView mCloseIv;  //关闭按钮
    public EditText mRealNameEt; //真实姓名
    public EditText mIdentityCardNumEt; //身份证号
    public TextView mAuthenticationErrorTv; //认证错误
    public Button mOkBtn; //确定按钮

    /**
     * Hosting dialog: it receives the content view, is searched for the views and is dismissed on
     * close or success.
     */
    public OkRealNameDialog okRealNameDialog;
    public RealNamePresent okRealnamePresent;

    public OkRealNameAuthenticationLayout(Activity context,OkRealNameDialog dialog) {
        super(context);
        okRealNameDialog = dialog;
    }

    /**
     * 取消关闭按钮的点击事件，弹出提示框
     */
    public void cancelCloseButtonAndToast(final String message){
        // Does nothing until initView has found the close view; the replacement listener lasts
        // until closeButtonDefault puts this layout back as listener.
        if(mCloseIv != null){
            mCloseIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // message is a string resource name; with an empty one a close click does
                    // nothing.
                    if(!TextUtils.isEmpty(message)) {
                        String tipText = ResourceUtil.getStringByName(mGameAct.getApplicationContext(), message);
                        OkTipDialog dialog = new OkTipDialog(mGameAct,tipText, "实名", "切换账号", new OkTipDialog
                                .TipDialogListener() {

                            @Override
                            public void onClick(View view) {

                            }

                            @Override
                            public void onCancel(View view) {
                                // Switch-account path: logs out, then calls the registered logout
                                // listener, or ends the game process when there is none, and
                                // finally closes the real-name dialog.
                                DataCacheHandler.logout(mGameAct);
                                OkCallback<Void> logoutListener = DataCacheHandler.getLogoutListener();
                                if (logoutListener != null) {
                                    logoutListener.onSuccess(null);
                                } else {
                                    OkAppUtil.exitGameProcess(mGameAct);
                                }
                                okRealNameDialog.dismiss();
                            }
                        });
                        // Neither back nor an outside touch closes the tip, so the user has to
                        // press one of its buttons.
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }
            });
        }
    }

    /**
     * 还原关闭按钮的点击事件
     */
    public void closeButtonDefault(){
        if(mCloseIv != null){
            // Sends close clicks back to onClick, which dismisses the dialog.
            mCloseIv.setOnClickListener(this);
        }
    }

    /**
     * 认证身份证号
     */
    private int checkIdentityCardNum(String identityCardNum) {
        // Length is checked before the pattern, so a 17-character input reports incomplete without
        // running the regex.
        if(identityCardNum.length() != 18){
            return IdentityCardNumState.incomplete;
        }

        if(!RegExpUtil.matchIdentityCardNum(identityCardNum)){
            return IdentityCardNumState.inexistence;
        }

        return IdentityCardNumState.match;
    }

    /**
     * 将回车键设置为不可用的
     */
    private void setOnEnterKeyUnable(EditText editText) {
       ImeEnterUtil.bindEnterKeyListener(editText);
    }

    @Override
    public void initPresenter() {
        if(okRealnamePresent == null){
            okRealnamePresent = new RealNamePresent(mCtx);
        }
        okRealnamePresent.attachView(this);
    }

    @Override
    public void initView() {
        if (mLayoutId == 0) {
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "ok_real_name_authentication");
        }

        // The layout is set on the dialog by id, so views are then looked up through the dialog.
        okRealNameDialog.setContentView(mLayoutId);

        if (mCloseId == 0) {
            mCloseId = ResourceUtil.getIdIdentifier(mCtx, "ok_real_name_close_iv");
        }

        if (mRealNameId == 0) {
            mRealNameId = ResourceUtil.getIdIdentifier(mCtx,"ok_real_name_et");
        }

        if (mIdentityCardNumId == 0) {
            mIdentityCardNumId = ResourceUtil.getIdIdentifier(mCtx,"ok_identity_card_num_et");
        }

        if (mAuthenticationErrorId == 0) {
            mAuthenticationErrorId = ResourceUtil.getIdIdentifier(mCtx,"ok_authentication_error_tv");
        }

        if (mOkId == 0) {
            mOkId = ResourceUtil.getIdIdentifier(mCtx,"ok_real_name_ok_btn");
        }

        mCloseIv = (ImageView) okRealNameDialog.findViewById(mCloseId);
        mRealNameEt = (EditText) okRealNameDialog.findViewById(mRealNameId);
        mIdentityCardNumEt = (EditText) okRealNameDialog.findViewById(mIdentityCardNumId);
        mAuthenticationErrorTv = (TextView) okRealNameDialog.findViewById(mAuthenticationErrorId);
        mOkBtn = (Button) okRealNameDialog.findViewById(mOkId);

        mCloseIv.setOnClickListener(this);
        mOkBtn.setOnClickListener(this);

        // Hidden but still laid out, so showing an error later does not shift the other views.
        mAuthenticationErrorTv.setVisibility(View.INVISIBLE);
        setOnEnterKeyUnable(mRealNameEt);
        setOnEnterKeyUnable(mIdentityCardNumEt);
    }

    @Override
    public void onClick(View v) {
        if (mCloseIv == v) {
            //关闭
            okRealNameDialog.dismiss();
            // When pay is open, closing cancels any current polling and starts it again with fresh
            // arguments.
            if(DataCacheHandler.isPayOpen()){
                OkRealNamePollingUtils.cancelPolling();
                OkRealNamePollingUtils.startPolling(mGameAct, 0,0,1);
            }

        } else if (mOkBtn == v) {
            String authenticationErrorMsg;
            // Both inputs are trimmed, so whitespace-only entries count as empty; the name is
            // checked first, so only one error shows at a time.
            String realName = mRealNameEt.getEditableText().toString().trim();
            String identityCardNum = mIdentityCardNumEt.getEditableText().toString().trim();

            if(realName.equals("")){
                authenticationErrorMsg = "请输入您的姓名";
                mAuthenticationErrorTv.setVisibility(View.VISIBLE);
                mAuthenticationErrorTv.setText(authenticationErrorMsg);
                return;
            }
            if(identityCardNum.equals("")){
                authenticationErrorMsg = "请输入您的身份证号码";
                mAuthenticationErrorTv.setVisibility(View.VISIBLE);
                mAuthenticationErrorTv.setText(authenticationErrorMsg);
                return;
            }

            int checkIdentityCardNumResult = checkIdentityCardNum(identityCardNum);

            // Only incomplete stops here; any other result, inexistence included, falls to default
            // and the request is sent.
            switch (checkIdentityCardNumResult) {
                case IdentityCardNumState.incomplete:
                    authenticationErrorMsg = "身份证需为18位";
                    mAuthenticationErrorTv.setVisibility(View.VISIBLE);
                    mAuthenticationErrorTv.setText(authenticationErrorMsg);
                    return;
                default:
                    break;
            }
            // Pairs the entered name and number with the user id and username stored for the
            // signed-in account.
            String userId = SharedPreferenceUtil.getUserId(mCtx);
            String username = SharedPreferenceUtil.getUsername(mCtx);
            okRealnamePresent.verifyRealname(userId,username,identityCardNum,realName);
        }
    }

    /**
     * This screen keeps no state between rebuilds.
     */
    @Override
    public void saveState() {

    }

    @Override
    public void restoreState() {

    }

    @Override
    public void onPresentError(int taskType, OkError error) {
        String msg = error.getMsg();
        // Uses a fixed failure text when the error carries no message.
        if(TextUtils.isEmpty(msg)){
            msg = "实名失败";
        }

        mAuthenticationErrorTv.setText(msg);
        mAuthenticationErrorTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPresentSuccess(int taskType, ResponseData data) {
        // The result is cast to ResponseAdultState; state 0 keeps the dialog open with the
        // server's message, and any other value counts as verified.
        ResponseAdultState adultState = (ResponseAdultState)data;
        if(adultState.getState() == 0){
            mAuthenticationErrorTv.setText(adultState.getMsg());
            mAuthenticationErrorTv.setVisibility(View.VISIBLE);
        }else{
            // Marks the current user as verified in shared preferences before closing.
            SharedPreferenceUtil.saveUserRealNameStatus(mCtx, SharedPreferenceUtil.getUserId(mCtx),true);
            ToastUtil.showRawMsg(mCtx, "实名成功");
            okRealNameDialog.dismiss();
            if(DataCacheHandler.isPayOpen()) {
                OkRealNamePollingUtils.cancelPolling();
                // Polling is cancelled after success and started again only when getAdult() is 0;
                // otherwise it stays off.
                if (adultState.getAdult() == 0) {
                    OkRealNamePollingUtils.startPolling(mGameAct, 1, 0,1);
                }
            }
        }
    }

    @Override
    public void onLoadingDialogCancel() {
    }
}

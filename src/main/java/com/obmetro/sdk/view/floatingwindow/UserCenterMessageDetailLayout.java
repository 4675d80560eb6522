/*
 * Shows one user-center message in one of two forms: an HTML body in a web view for type 0, or
 * gift details with a copyable activation code for type 1. initView inflates the page, places it
 * in the dialog and hides both forms. initPresenter creates the presenter that showMessageDetail
 * uses, so both methods must run before it. showMessageDetail requests the message for the current
 * user, and onPresentSuccess reveals only the form that matches the returned type. The back
 * control returns to the message list.
 */
package com.obmetro.sdk.view.floatingwindow;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.obmetro.sdk.dialog.OkUserCenterDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseMessageDetail;
import com.obmetro.sdk.present.bind.BindingPresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.view.OkBaseLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterMessageDetailLayout extends OkBaseLayout {

	public int mLayoutId;
	public View mLayoutView;

    /* Basic Message */
    public int mTitleBackId;
	public View mTitleBackView;

    /* System Type of Message */
    public int mSystemTypeWebViewId;
    /**
     * Shown only for type 0 messages and hidden again on each initView.
     */
    public WebView mSystemTypeWebView;

    /* Gift Type of Message */
    public int mGiftTypeViewId;
    /**
     * Container of the gift text views; shown only for type 1 messages.
     */
    public View mGiftTypeView;

    public int mGiftContentId;
    public TextView mGiftContentTv;

    public int mGiftExchangeWayId;
    public TextView mGiftExchangeWayTv;

    public int mGiftExchangeDeadlineId;
    public TextView mGiftExchangeDeadlineTv;

    public int mGiftActivationCodeId;
    public TextView mGiftActivationCodeTv;

    public int mCopyGiftActivationCodeId;
    public Button mCopyGiftActivationCodeBtn;

    public OkUserCenterDialog okUserCenterDialog;
    public BindingPresent okMessagePresent;

	public UserCenterMessageDetailLayout(OkUserCenterDialog okUserCenterDialog, Activity gameAct) {
		super(gameAct);

		this.okUserCenterDialog = okUserCenterDialog;
	}

	@Override
	public void initView(){
        OkLogger.d("message detail Layout begin");
		if(mLayoutId == 0) {
            OkLogger.d("message detail list called");
			mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "ok_user_center_message_detail");
		}

		if(mLayoutView == null){
			mLayoutView = LayoutInflater.from(mCtx).inflate(mLayoutId, null);
		}
		// The view has to be in the dialog before the findViewById calls below, which search
		// through the dialog.
		okUserCenterDialog.setViewContainerContent(mLayoutView);
		if(mTitleBackId == 0){
			mTitleBackId = ResourceUtil.getIdIdentifier(mCtx, "user_center_message_detail_back");
		}
		mTitleBackView = okUserCenterDialog.findViewById(mTitleBackId);
		mTitleBackView.setOnClickListener(this);

        if(mSystemTypeWebViewId == 0){
            mSystemTypeWebViewId = ResourceUtil.getIdIdentifier(mCtx, "ok_system_message_detail_webview");
        }
        mSystemTypeWebView = (WebView) okUserCenterDialog.findViewById(mSystemTypeWebViewId);
        // Both forms are hidden on every initView because mLayoutView is reused, so a form shown
        // for an earlier message would otherwise stay visible.
        mSystemTypeWebView.setVisibility(View.GONE);

        if(mGiftTypeViewId == 0){
            mGiftTypeViewId = ResourceUtil.getIdIdentifier(mCtx, "ok_gift_message_detail_view");
        }
        mGiftTypeView = okUserCenterDialog.findViewById(mGiftTypeViewId);
        mGiftTypeView.setVisibility(View.GONE);
        if(mGiftContentId == 0){
            mGiftContentId = ResourceUtil.getIdIdentifier(mCtx, "gift_content_tv");
        }
        mGiftContentTv = (TextView) okUserCenterDialog.findViewById(mGiftContentId);
        if(mGiftExchangeWayId == 0){
            mGiftExchangeWayId = ResourceUtil.getIdIdentifier(mCtx, "exchange_way_tv");
        }
        mGiftExchangeWayTv = (TextView) okUserCenterDialog.findViewById(mGiftExchangeWayId);
        if(mGiftExchangeDeadlineId == 0){
            mGiftExchangeDeadlineId = ResourceUtil.getIdIdentifier(mCtx, "exchange_deadline_tv");
        }
        mGiftExchangeDeadlineTv = (TextView) okUserCenterDialog.findViewById(mGiftExchangeDeadlineId);
        if(mGiftActivationCodeId == 0){
            mGiftActivationCodeId = ResourceUtil.getIdIdentifier(mCtx, "activation_code_tv");
        }
        mGiftActivationCodeTv = (TextView) okUserCenterDialog.findViewById(mGiftActivationCodeId);
        if(mCopyGiftActivationCodeId == 0){
            mCopyGiftActivationCodeId = ResourceUtil.getIdIdentifier(mCtx, "copy_activation_code_btn");
        }
        mCopyGiftActivationCodeBtn = (Button) okUserCenterDialog.findViewById(mCopyGiftActivationCodeId);
        mCopyGiftActivationCodeBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view){
		if(view == mTitleBackView){
			okUserCenterDialog.showMessageList();
		}else if(view == mCopyGiftActivationCodeBtn){
            ClipboardManager clipboardManager = (ClipboardManager) mCtx.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the trimmed code text, so " ABC " is copied as "ABC"; the clip label is
            // empty.
            ClipData clipData = ClipData.newPlainText("", mGiftActivationCodeTv.getText().toString().trim());
            clipboardManager.setPrimaryClip(clipData);
            ToastUtil.showRawMsg(mCtx, "复制成功");
        }
	}

	/* Restore The State Of View */
	@Override
	public void restoreState(){
	}

	/* Save The State Of View */
	@Override
	public void saveState(){
	} 

	@Override
	public void initPresenter() {
		if(okMessagePresent == null){
			// Created once and attached on each call; showMessageDetail fails with a
			// NullPointerException if this has not run yet.
			okMessagePresent = new BindingPresent(mCtx);
		}
		okMessagePresent.attachView(this);
	}

	@Override
	public void onPresentSuccess(int requestType, ResponseData okResponse) {
        // Every success response is cast without checking requestType, because the request from
        // showMessageDetail is the only one this page sends.
        ResponseMessageDetail responseMessageDetail = (ResponseMessageDetail)okResponse;
        String messageTitle = responseMessageDetail.getMessageTitle();
        int messageType = responseMessageDetail.getMessageType();

        // A type other than 0 or 1 leaves both forms hidden.
        if(messageType == 0){
            /* System Type Message */
            mSystemTypeWebView.setVisibility(View.VISIBLE);
            String messageContent = responseMessageDetail.getMessageContent();
            // loadDataWithBaseURL takes the HTML as-is, so characters such as '#' and '%' are kept.
            mSystemTypeWebView.loadDataWithBaseURL(null, messageContent, "text/html", "UTF-8", null);
        }else if(messageType == 1){
            /* Gift Type Message */
            mGiftTypeView.setVisibility(View.VISIBLE);
            String messageContent = responseMessageDetail.getMessageContent();
            try {
                // For gift messages the content is expected to be a JSON object string.
                JSONObject messageDetailJsonObject = new JSONObject(messageContent);
                String giftExchangeWay = messageDetailJsonObject.optString("detail", "");
                // optString without a default also yields "" when the key is missing.
                String giftExchangeStartTime = messageDetailJsonObject.optString("start_time");
                String giftExchangeEndTime = messageDetailJsonObject.optString("end_time");
                // getString throws JSONException when "cdk" is missing, which jumps to the catch
                // before any text is set.
                String giftActivationCode = messageDetailJsonObject.getString("cdk");

                mGiftContentTv.setText(messageTitle);
                mGiftExchangeWayTv.setText(giftExchangeWay);
                // For example, start "A" and end "B" give "A 至 B", and missing times give " 至 ".
                String giftExchangeDeadline = giftExchangeStartTime + " 至 " + giftExchangeEndTime;
                mGiftExchangeDeadlineTv.setText(giftExchangeDeadline);
                mGiftActivationCodeTv.setText(giftActivationCode);


            } catch (JSONException e) {
                // After a parse failure the gift form is already visible, but its text views keep
                // whatever they showed before.
                e.printStackTrace();
            }
        }

	}

	@Override
	public void onPresentError(int requestType, OkError okError) {
		// Only request type 6002 is reported, as "code : message"; other errors are ignored.
		if(requestType == 6002){
            ToastUtil.showRawMsg(mCtx, okError.getCode()+" : "+okError.getMsg());
		}
	}

	@Override
	public void onLoadingDialogCancel() {

	}

    /**
     * Reads the user id from preferences and sends it with the message type and id through the
     * presenter; the answer comes back in onPresentSuccess or onPresentError.
     */
    public void showMessageDetail(int messageType, int id) {
        String userId = SharedPreferenceUtil.getUserId(mCtx);
        okMessagePresent.bindAccount(userId, messageType, id);
    }
}

/*
 * Shows a user-center page with a code image for following a WeChat account and a control that
 * leads to phone binding, inside the content container owned by the dialog. initView inflates the
 * page once, puts it into the dialog and looks up its views through the dialog. initPresenter must
 * run after initView, because it adds views into the frame layout found there. The image string is
 * first read from WxBitmapDbHandler by user id, and a query is sent only when that lookup is
 * empty. In that case a spinner is shown until onPresentSuccess or onPresentError removes it, and
 * a fetched image is shown and then saved under the current user id.
 */
package com.obmetro.sdk.view.floatingwindow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obmetro.sdk.dialog.OkUserCenterDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseWxCode;
import com.obmetro.sdk.handler.WxBitmapDbHandler;
import com.obmetro.sdk.present.loading.UserInfoPresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.view.OkBaseLayout;

public class UserCenterFollowWxLayout extends OkBaseLayout {

	/**
	 * Layout resource id resolved by name on first use; 0, the field default, marks it as not yet
	 * resolved, and the same rule holds for every other id field here.
	 */
	public int mLayoutId;
	/**
	 * Inflated once and reused by later initView calls, so the same view tree goes back into the
	 * dialog each time.
	 */
	public View mLayoutView;

    public int mTitleBackId;
	public View mTitleBackView;

    public int mLoadingCodeFrameLayoutId;
    public FrameLayout mLoadingCodeFrameLayout;

    public int mWxCodeId;
    public ImageView mWxCodeIv;

    public int mStepContentId;
    public TextView mStepContentTv;

    public int mBindPhoneId;
    public TextView mBindPhoneTv;

    public OkUserCenterDialog okUserCenterDialog;

    public UserInfoPresent okQueryUserDetailInfoPresent;
    /**
     * Created only when the image has to be queried; it stays null when the image came from the
     * handler.
     */
    public ProgressBar mLoadingProgressBar;

    /**
     * Created in the constructor, so initPresenter and onPresentSuccess can rely on it being
     * non-null.
     */
    public WxBitmapDbHandler okWxBitmapDBHandler;

	public UserCenterFollowWxLayout(OkUserCenterDialog okUserCenterDialog,Activity gameAct) {
		super(gameAct);

		this.okUserCenterDialog = okUserCenterDialog;
        this.okWxBitmapDBHandler =  new WxBitmapDbHandler(gameAct);
    }

	@Override
	public void initView(){
        OkLogger.d("follow wechat Layout begin");
		if(mLayoutId == 0) {
            OkLogger.d("follow wechat called");
			mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "ok_user_center_follow_wx_layout");
		}

		if(mLayoutView == null){
			mLayoutView = LayoutInflater.from(mCtx).inflate(mLayoutId, null);
		}
		// The page must be in the dialog before the lookups below, because they search through the
		// dialog rather than through mLayoutView.
		okUserCenterDialog.setViewContainerContent(mLayoutView);
		if(mTitleBackId == 0){
			mTitleBackId = ResourceUtil.getIdIdentifier(mCtx, "user_center_follow_wx_back");
		}
		mTitleBackView = okUserCenterDialog.findViewById(mTitleBackId);

        if(mLoadingCodeFrameLayoutId == 0){
            mLoadingCodeFrameLayoutId = ResourceUtil.getIdIdentifier(mCtx, "loading_Wx_code_frame_layout");
        }
        mLoadingCodeFrameLayout = (FrameLayout) okUserCenterDialog.findViewById(mLoadingCodeFrameLayoutId);

        if(mStepContentId == 0){
            mStepContentId = ResourceUtil.getIdIdentifier(mCtx, "step_content");
        }
        mStepContentTv = (TextView) okUserCenterDialog.findViewById(mStepContentId);
        // Rebuilds the text from the layout as a spannable so part of it can be styled.
        SpannableString spannableString = new SpannableString(mStepContentTv.getText().toString());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLACK);
        // Styles characters at indices 15 through 18; setSpan throws IndexOutOfBoundsException if
        // the text is shorter than 19 characters.
        spannableString.setSpan(colorSpan, 15, 19, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(boldSpan, 15, 19, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mStepContentTv.setText(spannableString);

        if(mBindPhoneId == 0){
            mBindPhoneId = ResourceUtil.getIdIdentifier(mCtx, "bind_phone");
        }
        mBindPhoneTv = (TextView) okUserCenterDialog.findViewById(mBindPhoneId);

		// Both controls route to onClick, which tells them apart by reference.
		mTitleBackView.setOnClickListener(this);
        mBindPhoneTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View view){
		if(view == mBindPhoneTv){
            String phone = SharedPreferenceUtil.getPhone(mCtx);
            // The phone counts as unbound when it is null, empty, "0" or a single space. For
            // example, "0" opens the bind page, while "13" shows the already-bound toast.
            if(phone == null || "".equals(phone) || "0".equals(phone) || " ".equals(phone)) {
                okUserCenterDialog.showBind();
            }else{

                ToastUtil.show(mCtx, "ok_user_center_binded_phone");
            }
		}else if(view == mTitleBackView){
			okUserCenterDialog.showMine();
		}
	}

	public void onBack(){
		if(okUserCenterDialog != null){
			okUserCenterDialog.showMine();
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
		// The presenter is created once and re-attached on every call.
		if(okQueryUserDetailInfoPresent == null){
			okQueryUserDetailInfoPresent = new UserInfoPresent(mGameAct);
		}
		okQueryUserDetailInfoPresent.attachView(this);

        // mWxCodeIv is set on both success paths, so once an image is shown, later calls skip the
        // lookup and the query.
        if(mWxCodeIv == null){
            String userId = SharedPreferenceUtil.getUserId(mGameAct);
            String wxCode = okWxBitmapDBHandler.getWxBitmap(userId);
            // isEmpty covers both null and "" from the handler.
            if(TextUtils.isEmpty(wxCode)){
                // The reply arrives later in onPresentSuccess or onPresentError, which remove the
                // spinner added below.
                okQueryUserDetailInfoPresent.querySummary(userId);

                mLoadingProgressBar = new ProgressBar(mCtx);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                mLoadingCodeFrameLayout.addView(mLoadingProgressBar, layoutParams);
            }else{
                OkLogger.d("get wx bitmap from DB success");
                // Decodes the segment after the first comma; a value with no comma makes index 1
                // throw ArrayIndexOutOfBoundsException.
                byte[] bitmapData = Base64.decode(wxCode.split(",")[1], Base64.NO_WRAP);
                // decodeByteArray returns null when the bytes are not a decodable image, and the
                // view then shows nothing.
                Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length);
            /* start render bitmap on view */
                mWxCodeIv = new ImageView(mCtx);
                mWxCodeIv.setImageBitmap(bitmap);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                mLoadingCodeFrameLayout.addView(mWxCodeIv);
            }
        }
    }

	@Override
	public void onPresentSuccess(int requestType, ResponseData okResponse) {
        // Only request type 101 is handled; responses of any other type are ignored.
        if(requestType == 101){
            OkLogger.d("QUERY USER WECHAT CODE PRESENT SUCCESS");
            if(mLoadingProgressBar != null){
                mLoadingCodeFrameLayout.removeView(mLoadingProgressBar);
            }
            // The cast relies on type 101 responses always being ResponseWxCode.
            ResponseWxCode responseWxCode = (ResponseWxCode)okResponse;
            byte[] bitmapByte = Base64.decode(responseWxCode.getWxCode().split(",")[1], Base64.NO_WRAP);

            Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
            /* start render bitmap on view */
            mWxCodeIv = new ImageView(mCtx);
            mWxCodeIv.setImageBitmap(bitmap);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            mLoadingCodeFrameLayout.addView(mWxCodeIv);

            /* save wx code data to DB */
            String userId = SharedPreferenceUtil.getUserId(mCtx);
            // The whole string, prefix included, is stored, so the same split on the first comma
            // works when it is read back in initPresenter.
            okWxBitmapDBHandler.saveWxBitmap(userId, responseWxCode.getWxCode());
        }
	}

	@Override
	public void onPresentError(int requestType, OkError okError) {
        if(requestType == 101){
            if(mLoadingProgressBar != null){
                mLoadingCodeFrameLayout.removeView(mLoadingProgressBar);
            }
            // mWxCodeIv stays null after an error, so the next initPresenter queries again.
            ToastUtil.showRawMsg(mCtx, okError.getMsg());
        }
	}

	@Override
	public void onLoadingDialogCancel() {

	}

}

/*
 * Shows a terms page inside the login dialog. initView looks up the layout and view ids by
 * resource name, sets the layout on the dialog and wires the back image. startUp asks TermsPresent
 * for the terms, and the success callback loads the returned URL into the WebView, swapping in a
 * fixed URL when DataCacheHandler.isSubjectHidden() is true. The flag given to setFlag records
 * which login screen opened this page, and going back returns to that screen. initPresenter and
 * initView must run before startUp, because startUp and the success callback use the presenter and
 * WebView they create.
 */
package com.obmetro.sdk.view.login;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.obmetro.sdk.dialog.OkLoginDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseTitleUrl;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.present.login.TermsPresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.view.OkBaseLayout;

public class OkTermsLayout extends OkBaseLayout {

    /**
     * These ids stay 0 until initView looks them up by name; any non-zero value set beforehand is
     * used as it is.
     */
    public int mBackId;
    public int mLayoutId;
    public int mWebViewId;

    public WebView mWebView;
    public ImageView mBackIv;

    public OkLoginDialog mR2Dialog;
    public TermsPresent mMrTermsPresent;

    /**
     * Source screen marker: null or empty goes back to the main login, the three known values go
     * back to their own screens, and any other value leaves this page showing.
     */
    public String mFlag;

    public OkTermsLayout(OkLoginDialog dialog, Activity ctx) {
        super(ctx);
        mR2Dialog = dialog;
    }

    @Override
    public void initPresenter() {
        mMrTermsPresent = new TermsPresent(mCtx);
        mMrTermsPresent.attachView(this);
    }

    @Override
    public void initView() {
        //获取布局资源
        if (0 == mLayoutId) {
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx,"ok_term");
        }
        //设置页面的布局
        mR2Dialog.setContentView(mLayoutId);

        if (0 == mWebViewId) {
            mWebViewId = ResourceUtil.getIdIdentifier(mCtx,"ok_term_content_wv");
        }
        // The WebView is looked up only after setContentView, because findViewById searches the
        // dialog's current content.
        mWebView = (WebView) mR2Dialog.findViewById(mWebViewId);

        if (0 == mBackId) {
            mBackId = ResourceUtil.getIdIdentifier(mCtx,"ok_title_back_img");
        }
        mBackIv = (ImageView) mR2Dialog.findViewById(mBackId);
        mBackIv.setOnClickListener(this);

        // A transparent WebView lets the dialog's own background show behind the page until it has
        // drawn.
        mWebView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 根据来源标记返回到对应的页面
     */
    public void onBack() {
        // Guards against a layout built without a dialog, since every branch below goes through
        // it.
        if (null == mR2Dialog) {
            return;
        }

        if (TextUtils.isEmpty(mFlag)) {
            mR2Dialog.displayR2Login("");
        } else if ("code_phone".equals(mFlag)) {
            mR2Dialog.displayCodeLogin();
        } else if ("phone_register".equals(mFlag)) {
            mR2Dialog.displayR2PhoneRegister();
        } else if ("account_register".equals(mFlag)) {
            mR2Dialog.displayR2AccountRegister("account_register");
        }
    }

    @Override
    public void saveState() {

    }

    @Override
    public void restoreState() {

    }

    @Override
    public void onClick(View v) {
        // Uses the same flag routing as onBack.
        if (mBackIv == v) {
            if (TextUtils.isEmpty(mFlag)) {
                mR2Dialog.displayR2Login("");
            } else if ("code_phone".equals(mFlag)) {
                mR2Dialog.displayCodeLogin();
            } else if ("phone_register".equals(mFlag)) {
                mR2Dialog.displayR2PhoneRegister();
            } else if ("account_register".equals(mFlag)) {
                mR2Dialog.displayR2AccountRegister("account_register");
            }
        }
    }

    @Override
    public void onPresentSuccess(int requestCode, ResponseData data) {
        // The cast assumes TermsPresent always delivers a ResponseTitleUrl; requestCode is not
        // checked.
        ResponseTitleUrl targetResData = (ResponseTitleUrl) data;
        String termsUrl = targetResData.getUrl();
        if(DataCacheHandler.isSubjectHidden()){
            termsUrl = "https://terms.example/terms/terms_of_service2.html";
        }

        mWebView.loadUrl(termsUrl);
    }

    @Override
    public void onPresentError(int requestCode, OkError error) {

    }

    @Override
    public void onLoadingDialogCancel() {
        mMrTermsPresent.cancelTask(1);
    }

    public void setFlag(String flag) {
        mFlag = flag;
    }

    public void startUp() {
        OkLogger.logDebug("OkTermsLayout startUp() is called");
        mMrTermsPresent.requestTerms();
    }
}

/*
 * Shows a modal loading dialog whose only content is a centered ProgressBar on a transparent
 * frame. Touches outside do not close it, and it dismisses itself as soon as its window loses
 * focus.
 */
package com.obmetro.sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.obmetro.sdk.utils.ResourceUtil;

/**
 * 比较通用的loading界面
 */
public class OkLoadingView extends Dialog {

	public OkLoadingView(Activity context) {
		super(context, ResourceUtil.getStyleIdentifier(context, "ok_new_loadingDialogStyle"));
		// The Dialog uses the Activity, while its child views are built with the application
		// context.
		initView(context.getApplicationContext());

	}

	public OkLoadingView(Activity context, int theme) {
		super(context, theme);
		
		initView(context.getApplicationContext());

	}

	private void initView(Context context) {
		this.setCanceledOnTouchOutside(false);

		FrameLayout fl = new FrameLayout(context);
		fl.setBackgroundColor(Color.TRANSPARENT);

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		ProgressBar bar = new ProgressBar(context);
		fl.addView(bar,layoutParams);

		this.setContentView(fl);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Any loss of window focus, such as another window coming to the front, closes the dialog.
		if (!hasFocus) {
			this.dismiss();
		}
	}
}

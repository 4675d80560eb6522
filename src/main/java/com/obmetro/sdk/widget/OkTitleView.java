/*
 * Builds a title bar with back and close images and a centred title view that is added in code.
 * The layout and ids are found by name through ResourceUtil, and XML attributes decide which
 * buttons show and which title view is used. When DataCacheHandler reports the subject hidden, a
 * plain text label replaces the logo. Otherwise an attribute-supplied view or a default inflated
 * logo layout is used. Taps on the two images are routed to separate back and close listeners,
 * each optional.
 */
package com.obmetro.sdk.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.utils.ResourceUtil;

public class OkTitleView extends RelativeLayout implements View.OnClickListener {
	// 返回和关闭按钮
	public ImageView mBackImg, mCloseImg;
	public OnBackListener mOnBackListener;
	public OnCloseListener mOnCloseListener;

	public OkTitleView(Context context) {
		this(context, null);
	}

	public OkTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		int layoutId = ResourceUtil.getLayoutIdentifier(context,
				"ok_custom_title");
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = (View) inflater.inflate(layoutId, this, true);

		int backImgId = ResourceUtil.getIdIdentifier(context,
				"ok_title_back_img");
		int closeImgId = ResourceUtil.getIdIdentifier(context,
				"ok_title_close_img");
		mBackImg = (ImageView) v.findViewById(backImgId);
		mCloseImg = (ImageView) v.findViewById(closeImgId);

		// 设置监听
		mBackImg.setOnClickListener(this);
		mCloseImg.setOnClickListener(this);

		// 读取用户自定义的属性
		Resources.Theme theme = context.getTheme();
		int[] attrIds = ResourceUtil.getCustomAttrIds(context);
		// The styled attributes are held only until the finally block, which recycles them even if
		// reading an attribute throws.
		TypedArray ta = theme.obtainStyledAttributes(attrs, attrIds, 0, 0);

		try {
			// 是否显示返回按钮
			boolean backVisibility = ResourceUtil.readAttribute(context, attrs,
					"backvisibility", Boolean.class, true);
			if (backVisibility) {
				mBackImg.setVisibility(View.VISIBLE);
			} else {
				mBackImg.setVisibility(View.GONE);
			}
			// 是否显示关闭按钮
			boolean closeVisibility = ResourceUtil.readAttribute(context,
					attrs, "closevisibility", Boolean.class, true);
			if (closeVisibility) {
				mCloseImg.setVisibility(View.VISIBLE);
			} else {
				mCloseImg.setVisibility(View.GONE);
			}

			// 标题栏中显示的内容：平台logo或者标题
			View titleView;
			RelativeLayout.LayoutParams params;
			if (DataCacheHandler.isSubjectHidden()) {
				TextView tvLogo = new TextView(context);
				tvLogo.setText("登录");
				tvLogo.setTextSize(20);
				tvLogo.setTextColor(Color.BLACK);
				params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				// -1 is RelativeLayout.TRUE, which turns the centring rule on.
				params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
				titleView = tvLogo;
			} else {
				// 读取指定的标题view
				titleView = ResourceUtil.readAttribute(context, attrs,
						"title_logo_layout", View.class, null);
				// 如果没有指定标题view
				if (titleView == null) {
					int logoLayoutId = ResourceUtil.getLayoutIdentifier(
							context, "ok_title_logo_iv");
					// Inflated with no parent, so the layout's own root params are not applied;
					// the explicit params below set its size and centring.
					titleView = inflater.inflate(logoLayoutId, null);
				}
				params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			}
			// Added after the inflated layout, so the title is the last child and draws above it.
			addView(titleView, params);
		} finally {
			ta.recycle();
		}
	}

	@Override
	public void onClick(View v) {
		// Identity checks on the two wired images; a null listener means the tap is ignored.
		if (mBackImg == v) {
			if (mOnBackListener != null) {
				mOnBackListener.onBack();
			}
		} else if (mCloseImg == v) {
			if (mOnCloseListener != null) {
				mOnCloseListener.onClose();
			}
		}
	}

	/**
	 * 设置返回按钮的监听
	 * 
	 * @param onBackListener
	 */
	public void setOnBackListener(OnBackListener onBackListener) {
		mOnBackListener = onBackListener;
	}

	/**
	 * 设置关闭按钮的监听
	 * 
	 * @param onCloseListener
	 */
	public void setOnCloseListener(OnCloseListener onCloseListener) {
		mOnCloseListener = onCloseListener;
	}

	/**
	 * 返回按钮的监听接口
	 */
	public interface OnBackListener {
		void onBack();
	}

	/**
	 * 关闭按钮的监听接口
	 */
	public interface OnCloseListener {
		void onClose();
	}

}

/*
 * Displays a phone number with its middle digits masked, plus an optional leading image and an
 * optional trailing button on a configurable background. The layout and child views are looked up
 * by name through ResourceUtil. The image, the button visibility and the background colour come
 * from XML attributes read in init. The unmasked number is kept in content, while only the masked
 * form reaches the text view. Button taps are forwarded to a listener whose interface is shared
 * with OkEditTextView.
 */
package com.obmetro.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmetro.sdk.utils.ResourceUtil;

/**
 * 尾部按钮可显示可不显示，可设置背景颜色
 * 功能：显示手机号（中间部分隐藏）
 *
 */
public class OkTextView extends LinearLayout implements View.OnClickListener{
	public ImageView mEtImg;//输入框前的图片
	public TextView mTv;
	public Button mEtCodeBtn;//尾部获取验证码按钮
	public View mBackground;//背景
	public String content;
	public OkEditTextView.OnEtClickListener mOnEtClickListener;
	public Context mCtx;
	
	public OkTextView(Context context) {
		this(context, null);
	}
	
	public OkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mCtx = context;
		
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		int layoutId = ResourceUtil.getLayoutIdentifier(context, "ok_custom_text");
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = (View)inflater.inflate(layoutId, this, true);
		v.setBackgroundColor(Color.TRANSPARENT);
		
		int imgId = ResourceUtil.getIdIdentifier(context, "ok_et_img");
		int tvId = ResourceUtil.getIdIdentifier(context, "ok_tv");
		int etCodeId = ResourceUtil.getIdIdentifier(context, "ok_et_code_btn");
		int backgroundId = ResourceUtil.getIdIdentifier(context, "ok_background_color");
		
		mEtImg = (ImageView)v.findViewById(imgId);
		mTv = (TextView)v.findViewById(tvId);
		mEtCodeBtn = (Button)v.findViewById(etCodeId);
		mBackground = (View)v.findViewById(backgroundId);
		
		//设置监听
		mEtCodeBtn.setOnClickListener(this);
		
		//设置图片
		Drawable img = ResourceUtil.readAttribute(mCtx, attrs, "image", Drawable.class, null);
		if(img != null){
			mEtImg.setImageDrawable(img);
		}
		
		//设置右侧按钮显示隐藏
		boolean btnVisibility = ResourceUtil.readAttribute(mCtx, attrs, "buttonvisibility", Boolean.class, false);
		if(btnVisibility){
			mEtCodeBtn.setVisibility(View.VISIBLE);
		}else{
			mEtCodeBtn.setVisibility(View.GONE);
		}
		
		//设置背景颜色
		int color = ResourceUtil.readAttribute(mCtx, attrs, "backgroundcolor", Integer.class, 0xFFFFFF);
		mBackground.setBackgroundColor(color);
	}
	
	/**
	 * 设置手机号内容，显示时中间部分用*号隐藏
	 * @param contentText
	 */
	public void setContentText(String contentText){
		content = contentText;
		// Needs at least 11 characters or substring throws; it keeps indices 0-1 and 9-10 and puts
		// seven stars in between, e.g. 12345678901 shows as 12*******01, and anything after index
		// 10 is dropped.
		StringBuilder mBuilder = new StringBuilder(content.substring(0, 2)).append("*******").append(content.substring(9, 11));
		mTv.setText(mBuilder.toString());
	}
	
	public String getContentText() {
		return content;
	}
	
	/**
	 * 设置按钮点击监听
	 * @param onEtClickListener
	 */
	public void setOnEtClickListener(OkEditTextView.OnEtClickListener onEtClickListener){
		mOnEtClickListener = onEtClickListener;
	}

	@Override
	public void onClick(View v) {
		// Only the button is registered for clicks, so v is not checked; the listener receives
		// this view, not the button.
		if(mOnEtClickListener != null){
			mOnEtClickListener.onEtClick(this);
		}
	}
	
	public void setBtnText(String text){
		mEtCodeBtn.setText(text);
	}
	
	public void setBtnEnabled(boolean enabled){
		mEtCodeBtn.setEnabled(enabled);
	}


}

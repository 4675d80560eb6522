/*
 * Shows a checkbox-style toggle beside a terms text. Its layout and child views are looked up by
 * resource name through ResourceUtil. The checked state lives in mIsChecked and is drawn by
 * showing exactly one of two images, and setChecked keeps the flag and the images in step. Taps on
 * the check area toggle the state and then report the new value to the listener. Taps on the terms
 * text only report the tap.
 */
package com.obmetro.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmetro.sdk.utils.ResourceUtil;

public class OkTermView extends RelativeLayout implements View.OnClickListener{
	public RelativeLayout mCheckLayout;
	public ImageView mCheckImg, mCheckedImg;//复选框图片
	public TextView mTermTv;//用户协议
	/**
	 * Starts true to match init, which shows the checked image; the flag and the visible image
	 * must change together or isChecked stops matching the screen.
	 */
	public boolean mIsChecked = true;
	public OnClickTermListener mOnClickTermListener;
	
	public OkTermView(Context context) {
		this(context, null);
	}

	public OkTermView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
	}

	private void init(Context context) {
		int layoutId = ResourceUtil.getLayoutIdentifier(context, "ok_custom_term");
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = (View)inflater.inflate(layoutId, this, true);
		
		int layLayoutId = ResourceUtil.getIdIdentifier(context, "ok_term_check_layout");
		int imgId = ResourceUtil.getIdIdentifier(context, "ok_term_check_img");
		int checkedImgId = ResourceUtil.getIdIdentifier(context, "ok_term_checked_img");
		int tvId = ResourceUtil.getIdIdentifier(context, "ok_term_tv");
		
		mCheckLayout = (RelativeLayout)v.findViewById(layLayoutId);
		mCheckImg = (ImageView)v.findViewById(imgId);
		mCheckedImg = (ImageView)v.findViewById(checkedImgId);
		mTermTv = (TextView)v.findViewById(tvId);
		
		//默认显示选中状态
		mCheckImg.setVisibility(View.GONE);
		mCheckedImg.setVisibility(View.VISIBLE);
		
		//设置监听
		mCheckLayout.setOnClickListener(this);
		mTermTv.setOnClickListener(this);
	}
	
	//获取是否选取的状态
	public boolean isChecked(){
		return mIsChecked;
	}

	@Override
	public void onClick(View v) {
		// The state is flipped before the callback, so onChecked gets the new value: tapping while
		// checked passes false.
		if(mCheckLayout == v){
			//切换复选框的状态
			setChecked(!isChecked());
			//判断监听不为null
			if(mOnClickTermListener != null){
				mOnClickTermListener.onChecked(this, isChecked());
			}
		}else if(mTermTv == v){
			//点击了用户协议
			//判断监听不为null
			if(mOnClickTermListener != null){
				mOnClickTermListener.onClickTerm(this);
			}
		}
	}
	
	/**
	 * Only updates the images and the flag and never calls the listener, so changes made from code
	 * are silent, unlike taps.
	 */
	public void setChecked(boolean isChecked){
		if(isChecked){
			mCheckImg.setVisibility(View.GONE);
			mCheckedImg.setVisibility(View.VISIBLE);
		}else{
			mCheckImg.setVisibility(View.VISIBLE);
			mCheckedImg.setVisibility(View.GONE);
		}
		mIsChecked = isChecked;
	}
	
	/**
	 * 设置点击用户协议的监听接口
	 * @param listener
	 */
	public void setOnClickTermListener(OnClickTermListener listener){
		mOnClickTermListener = listener;
	}
	
	/**
	 * 点击用户协议的监听接口
	 *
	 */
	public interface OnClickTermListener{
		/**
		 * 复选框发生改变
		 * @param v
		 * @param isChecked
		 */
		void onChecked(View v, boolean isChecked);
		/**
		 * 点击了用户协议
		 * @param v
		 */
		void onClickTerm(View v);
	}

}

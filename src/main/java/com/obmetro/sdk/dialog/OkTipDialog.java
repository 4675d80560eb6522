/*
 * Shows a confirm/cancel prompt built from a layout looked up by name through ResourceUtil, with
 * the message and both button captions supplied at construction. The constructors only store
 * values and resolve the layout id. Views are found and filled in onCreate, so the captions and
 * message must be in place before the dialog is first shown. Either button dismisses the dialog
 * and then reports to the optional TipDialogListener: onClick for the confirm button, onCancel for
 * any other view.
 */
package com.obmetro.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obmetro.sdk.utils.ResourceUtil;

/**
 * 功能：提示对话框
 * 作用-平台Dialog：ok_dialog_tip.xml
 */
public class OkTipDialog extends Dialog implements
		android.view.View.OnClickListener {
	public Context mContext;// 上下文
	/**
	 * Layout resource id, resolved in every constructor and inflated by setContentView in
	 * onCreate.
	 */
	public int mViewId;
	public TextView mExitebt;// 确定按钮
	public TextView mCancelbt;// 取消按钮
	public TextView mTextMessage;// 显示提示信息
	/**
	 * Defaults kept by the two shorter constructors; the five-argument constructor overwrites both
	 * with whatever it is given.
	 */
	public String mCancelText = "取消";// 取消按钮的文字内容
	public String mEnsureText = "确定";// 确定按钮的文字内容

	public TipDialogListener mTipDialogListener;// 回调
	public String mMessage;// 提示信息

	/***
	 * 回调接口
	 */
	public interface TipDialogListener {

		// 取消按钮点击回调
		public void onCancel(View v);

		// 确定按钮点击回调
		public void onClick(View v);
	}

	public OkTipDialog(Context context, final TipDialogListener onClickListener) {
		super(context, ResourceUtil.getStyleIdentifier(context,
				"ok_Dialog_theme"));
		this.mContext = context;
		this.mTipDialogListener = onClickListener;
		mViewId = ResourceUtil
				.getLayoutIdentifier(context, "ok_dialog_tip");
	}

	/**
	 * Leaves the captions at their defaults; the message is applied only when onCreate runs.
	 */
	public OkTipDialog(Context context, String message,
			final TipDialogListener onClickListener) {
		super(context, ResourceUtil.getStyleIdentifier(context,
				"ok_Dialog_theme"));
		this.mContext = context;
		this.mMessage = message;
		this.mTipDialogListener = onClickListener;
		mViewId = ResourceUtil
				.getLayoutIdentifier(context, "ok_dialog_tip");
	}

	/**
	 * The caption values are stored as given and copied onto the buttons only in onCreate.
	 */
	public OkTipDialog(Context context, String message, String yesText,
			String cancelText, final TipDialogListener onClickListener) {
		super(context, ResourceUtil.getStyleIdentifier(context,
				"ok_Dialog_theme"));
		this.mContext = context;
		this.mMessage = message;
		this.mCancelText = cancelText;
		this.mEnsureText = yesText;
		this.mTipDialogListener = onClickListener;
		mViewId = ResourceUtil
				.getLayoutIdentifier(context, "ok_dialog_tip");
	}

	@Override
	public void onClick(View v) {
		// Dismissal comes before the callback, so a listener that opens another dialog does so
		// after this one is closing. Any view other than the confirm button counts as cancel.
		OkTipDialog.this.dismiss();
		// 当点确定按钮时退出
		if (v == mExitebt) {
			if (mTipDialogListener != null)
				mTipDialogListener.onClick(v);

		} else {// 当点取消按钮时回调取消
			if (mTipDialogListener != null)
				mTipDialogListener.onCancel(v);
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mViewId);
		mExitebt = (TextView) findViewById(ResourceUtil.getIdIdentifier(mContext,
				"ok_dialog_tip_exit"));
		mExitebt.setText(mEnsureText);
		mCancelbt = (TextView) findViewById(ResourceUtil.getIdIdentifier(mContext,
				"ok_dialog_tip_cancel"));
		mCancelbt.setText(mCancelText);
		mTextMessage = (TextView) findViewById(ResourceUtil.getIdIdentifier(mContext,
				"ok_dialog_tip_textView"));
		mExitebt.setOnClickListener(this);
		mCancelbt.setOnClickListener(this);

		// A null or empty message falls back to the built-in placeholder text.
		if (TextUtils.isEmpty(mMessage))
			mTextMessage.setText("提示，可取消");
		else
			mTextMessage.setText(mMessage);

		/**
		 * 设置为应用级别窗口
		 */
		getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
	}
}

/*
 * Confirmation dialog that asks whether to leave the game, built from style and layout resources
 * looked up by name. The constructors only store the context, optional message and listener, and
 * resolve the layout id. The views are found and wired later, in onCreate. A click on the exit
 * button goes to the listener's onClick without dismissing, so the listener decides what happens.
 * Any other click dismisses first and then calls onCancel.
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
 * 退出游戏提示框
 */

public class OkExitDialog extends Dialog implements View.OnClickListener {
	public Context mContext;
	public TextView mTextMessage;
	public TextView mExitebt;
	public TextView mCancelbt;
	public String mMessage;
	public int mViewId;
	public ExitDialogListener mExitDialogListener;
	
	public OkExitDialog(Context context, ExitDialogListener listener) {
		super(context, ResourceUtil.getStyleIdentifier(context, "ok_Dialog_theme"));
		mContext = context;
		mExitDialogListener = listener;
		mViewId = ResourceUtil.getLayoutIdentifier(context, "ok_dialog_exit");
	}
	
	public OkExitDialog(Context context, String message, ExitDialogListener listener) {
		super(context, ResourceUtil.getStyleIdentifier(context, "ok_Dialog_theme"));
		mContext = context;
		mMessage = message;
		mExitDialogListener = listener;
		mViewId = ResourceUtil.getLayoutIdentifier(context, "ok_dialog_exit");
	}
	/**
	 * Rounds to the nearest pixel: at density 2.0, 10.3 dp gives 20.6 + 0.5 = 21.1, which
	 * truncates to 21.
	 */
	public static int dp2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	@Override
	public void onClick(View v) {
		// With no listener, the exit button only closes the dialog.
		if (v == mExitebt) {
			if (mExitDialogListener != null) {
				mExitDialogListener.onClick(v);
			} else {
				this.dismiss();
			}
		}
		else {
			// Any other view wired to this handler, here the cancel button, dismisses before the
			// listener is told.
			this.dismiss();
			if (mExitDialogListener != null) {
				mExitDialogListener.onCancel(v);
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(mViewId);
		mExitebt = findViewById(ResourceUtil.getIdIdentifier(mContext, "dialog_exit"));
		mCancelbt = findViewById(ResourceUtil.getIdIdentifier(mContext, "dialog_cancel"));
		mTextMessage = findViewById(ResourceUtil.getIdIdentifier(mContext, "textView2"));
		mExitebt.setOnClickListener(this);
		mCancelbt.setOnClickListener(this);
		// A null or empty message falls back to the built-in default question.
		if (TextUtils.isEmpty(mMessage)) {
            mTextMessage.setText("您确定退出游戏吗？");
        } else {
            mTextMessage.setText(mMessage);
        }

		// Forces the window to the ordinary application window type.
		getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
	}
	
	/**
	 * Callbacks for the two buttons; each receives the view that was clicked.
	 */
	public interface ExitDialogListener {
		void onClick(View view);
		
		void onCancel(View view);
	}
}

/*
 * Shows a payment warning text in a custom-layout Toast, centred vertically. The layout and its
 * text view are looked up by resource name through ResourceUtil. One static Toast is created on
 * the first call and reused after that.
 */
package com.obmetro.sdk.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast工具类
 *
 */
public class ToastUtil2 {

	/**提示用的Toast**/
	public static Toast toast;
	
	/**
	 * 显示支付警告文字
	 * @param cxt 当前Activity
	 * @param msg 警告文字
	 */
	public static void showPayWarning(Activity cxt, String msg){
		LayoutInflater mLayoutInflater = cxt.getLayoutInflater();
		int toastId = ResourceUtil.getLayoutIdentifier(cxt, "ok_ysdk_pay_warn");
		// A new view is inflated on every call and then set on the shared Toast.
		View layout = mLayoutInflater.inflate(toastId, null);
		
		TextView toastInfo = (TextView)ResourceUtil.findViewByName(layout, "ok_ysdk_pay_warn_info_tv");
		toastInfo.setText(msg);
		
		// The Toast is built from the application context, so the static reference does not hold
		// on to the calling Activity.
		if (toast == null) {
			toast = new Toast(cxt.getApplicationContext());
		}
		
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		// Setting a fresh view each time means a later call replaces the content of the same Toast
		// instead of creating a second one.
		toast.setView(layout);
		toast.show();
	}
}

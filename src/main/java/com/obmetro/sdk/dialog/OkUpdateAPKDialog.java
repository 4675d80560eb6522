/*
 * Drives an in-app update download: it shows the release notes and file size, binds
 * DownloadService, and toggles downloading and pausing when the button or progress bar is tapped.
 * The constructor runs a fixed order: clean the URL, build the views, bind the service, then
 * register a connectivity receiver. The service is handed this dialog in onServiceConnected so it
 * can call updateProgressbar and onTaskFinish back. isRunning is shared by the click handler, the
 * receiver and onTaskFinish. Until the service connects, a tap opens the URL in a browser instead.
 */
package com.obmetro.sdk.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseUpdateInfo;
import com.obmetro.sdk.service.DownloadService;
import com.obmetro.sdk.utils.ApkInstaller;
import com.obmetro.sdk.utils.DensityUtil;
import com.obmetro.sdk.utils.NetworkUtil;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.widget.RxProgressBar;

import java.io.File;

/**
 * 功能：版本升级对话框
 */
public class OkUpdateAPKDialog extends OkBaseDialog implements View.OnClickListener {


	public int mLayoutId;// 布局文件id
	public int mNotification_TV_id;// 显示产品内容
	public int mProgressbar_id;// 显示进度条
	public int mDownOrPause_TV_id;// 显示下载和暂停的按钮
	public TextView mNotificationTV;// 显示产品内容
	public RxProgressBar rxProgressBar;// 显示进度条
	public TextView mDownOrPauseTV;// 显示下载和暂停
	public DownloadService downloadService;
	public DownloadService.ServiceBinder serviceBinder;
	public Activity mAct;
	public String remoteURL;
	/**
	 * The first connected broadcast is ignored, because registering for this sticky action
	 * delivers the current state at once.
	 */
	public boolean isFirstRecBroadcast = true;
	/**
	 * Set only in onTaskFinish, so that path unregisters the receiver at most once.
	 */
	public boolean isBroadcastUnregist = false;
	/**
	 * Only state 0 is resumed automatically when the network returns; -1 waits for a tap, and 2 is
	 * set once the service reports the file is complete.
	 */
	public int isRunning = -1;// -1未开始或已暂停、0断网暂停、1下载中、2完成
	public File downloadPath;
	public ResponseUpdateInfo resposeIsForceUpdate;// 版本信息

	/**
	 * 构造函数
	 */
	public OkUpdateAPKDialog(Activity activity, ResponseData dataResult) {
		super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mAct = activity;
		// 设置版本信息升级保存目录地址
		downloadPath = mAct.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		resposeIsForceUpdate = (ResponseUpdateInfo) dataResult;// 版本信息
		parseURL();// 下载地址url地址进行解析
		init();// 布局编辑
		bindService();// 绑定下载服务
		registerBroadcast();// 监听网络变化

	}

	private void bindService() {
		ServiceConnection conn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// serviceBinder stays null until this callback runs; onClick relies on that to
				// choose the browser fallback.
				serviceBinder = (DownloadService.ServiceBinder) service;
				downloadService = serviceBinder.getService();
				downloadService.initService(mAct, OkUpdateAPKDialog.this, downloadPath);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {

			}
		};
		Intent intent = new Intent(mAct, DownloadService.class);
		mAct.bindService(intent, conn, Context.BIND_AUTO_CREATE);
	}

	private void init() {
		Window window = this.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		// Fixed 334 by 280 dp window, converted to pixels with DensityUtil.
		layoutParams.width = DensityUtil.dip2px(mAct, 334);
		layoutParams.height = DensityUtil.dip2px(mAct, 280);
		// A zero id means not yet resolved; it is then looked up by resource name.
		if (mLayoutId == 0) {
			mLayoutId = ResourceUtil.getLayoutIdentifier(mAct, "ok_update_apk");
		}
		// 编辑显示布局、控件
		this.setContentView(mLayoutId);

		// 显示更新内容以及下面介绍
		if (mNotification_TV_id == 0) {
			mNotification_TV_id = ResourceUtil.getIdIdentifier(mAct, "update_notification_tv");
		}
		mNotificationTV = (TextView) this.findViewById(mNotification_TV_id);
		mNotificationTV.setText(resposeIsForceUpdate.getContent());

		// 显示下载进度条
		if (mProgressbar_id == 0) {
			mProgressbar_id = ResourceUtil.getIdIdentifier(mAct, "update_rxprogressbar");
		}
		rxProgressBar = (RxProgressBar) this.findViewById(mProgressbar_id);
		// The bar shows 100 until a download is started, when onClick calls reset().
		rxProgressBar.setProgress(100);
		rxProgressBar.setOnClickListener(this);

		// 下载和暂停
		if (mDownOrPause_TV_id == 0) {
			mDownOrPause_TV_id = ResourceUtil.getIdIdentifier(mAct, "update_downOrpause_tv");
		}
		mDownOrPauseTV = (TextView) this.findViewById(mDownOrPause_TV_id);
		mDownOrPauseTV.setOnClickListener(this);
		// The size is shown in raw bytes, for example a size of 1048576 reads "下载(1048576B)".
		mDownOrPauseTV.setText("下载(" + resposeIsForceUpdate.getFileSize() + "B)");
	}

	/**
	 * 解析远程URL
	 */
	private void parseURL() {
		remoteURL = resposeIsForceUpdate.getUrl().replace("\\", "");
		int queryIndex = remoteURL.lastIndexOf("?");
		if (queryIndex >= 0) {
			remoteURL = remoteURL.substring(0, queryIndex);
		}
	}

	private void registerBroadcast() {
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		mAct.registerReceiver(broadcastReceiver, filter);
	}

	// 接收网络变换时的广播消息，当网络变化时进行相应的处理逻辑
	public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (NetworkUtil.isNetworkConnected(context)) {
				if (isFirstRecBroadcast) {
					isFirstRecBroadcast = false;
				} else {
					// Resumes only a download paused by a lost network; a user-paused download
					// (-1) stays paused.
					if (isRunning == 0) {
						showMes("网络已连接，继续下载");
						// 网络已连接，继续下载
						serviceBinder.start(remoteURL);
						rxProgressBar.setStop(false);
						isRunning = 1;
					} else if (isRunning == 1) {
						// 网络发生切换, 执行重连数据
						serviceBinder.pause();
						// On a network switch while downloading, the pause then start restarts the
						// transfer on the new connection.
						serviceBinder.start(remoteURL);
					}
				}
			} else {
				// Only a running download is paused here; setting state 0 lets the next connected
				// broadcast resume it.
				if (isRunning == 1) {
					// 没有网络请求,暂停
					showMes("当前没有网络连接，请确保你已经打开网络");
					serviceBinder.pause();
					rxProgressBar.setStop(true);
					isRunning = 0;
				}
			}
		}
	};

	/**
	 * 屏蔽返回键
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void dismiss() {
		if (!isBroadcastUnregist) {
			mAct.unregisterReceiver(broadcastReceiver);
		}
		super.dismiss();
	}
	
	@Override
	public void onClick(View v) {
		// A null binder means the service has not connected yet. The fallback opens the unmodified
		// URL, query string included, in a browser.
		if (serviceBinder != null) {
			if (v == mDownOrPauseTV || v == rxProgressBar) {
				if (!NetworkUtil.isNetworkConnected(mAct)) {
					ToastUtil.showRawMsg(mAct, "当前没有网络连接，请确保你已经打开网络");
					return;
				}

				// Any state other than 1 starts the download. In state 2 start is still called,
				// but the state, the bar and the caption are left as they are.
				if (isRunning != 1) {
					serviceBinder.start(remoteURL);
					if (isRunning == 2) {
						return;
					}
					isRunning = 1;
					rxProgressBar.reset();
				} else {
					serviceBinder.pause();
					isRunning = -1;
					rxProgressBar.setStop(true);
				}
				// After the first start or pause the text caption is hidden, and the progress bar
				// alone serves as the toggle.
				mDownOrPauseTV.setVisibility(View.GONE);
			}
		} else {
			String target = resposeIsForceUpdate.getUrl();
			Intent urlIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(target));
			mAct.startActivity(urlIntent); // 启动浏览器
		}
	}

	/**
	 * Called from the service when the file is complete. It stops the transfer, marks state 2,
	 * unregisters the receiver once, then hands the file path to ApkInstaller.
	 */
	public void onTaskFinish(String mPackagePath) {
		serviceBinder.pause();
		isRunning = 2;
		rxProgressBar.setFinish();
		if (!isBroadcastUnregist) {
			mAct.unregisterReceiver(broadcastReceiver);
			isBroadcastUnregist = true;
		}
		// 安装
		ApkInstaller.install(mAct, mPackagePath);
	}

	public void showMes(String mes) {
		ToastUtil.showRawMsg(mAct, mes);
	}

	/**
	 * Forwards progress reported by the service straight to the bar.
	 */
	public void updateProgressbar(int progress) {
		rxProgressBar.setProgress(progress);
	}

}

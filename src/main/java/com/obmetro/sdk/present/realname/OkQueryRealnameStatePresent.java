/*
 * Queries the server for a user's real-name verification state and reacts according to which
 * caller started the query, recorded in curTask as one of the three task constants.
 * doQueryRealnameState sends a RealNameStateRequest through a PaymentModel, which calls back
 * onModelSuccess or onModelFail. There is no view: isViewAttached always returns false. Results
 * act directly on the dialog passed to attachDialog, on DialogManager, and on the per-uid
 * verification flag in shared preferences. attachDialog must be called before a successful reply
 * arrives, because onModelSuccess uses the dialog without a null check.
 */
package com.obmetro.sdk.present.realname;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obmetro.sdk.dialog.OkBaseDialog;
import com.obmetro.sdk.dialog.OkRealNameDialog;
import com.obmetro.sdk.dialog.OkUserCenterDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RealNameStateRequest;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseRealNameInfo;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.handler.DialogManager;
import com.obmetro.sdk.model.d.PaymentModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.utils.polling.OkRealNamePollingUtils;
import com.obmetro.sdk.view.OkBaseView;

/**
 * 校验实名状态的逻辑处理
 */
public class OkQueryRealnameStatePresent implements OkBasePresent {
	// 客户端实名认证标识符-查询实名状态服务
	public static final int QUERY_REALNAME_STATE_TASK = 3000;
	// 客户端实名认证标识符-用户中心拉起实名状态查询
	public static final int USERCENTER_QUERY_REALNAME_STATE_TASK = 3001;
	// 客户端返利多重验证实名状态查询
	public static final int REBATE_QUERY_REALNAME_STATE_TASK = 3002;

	public Context mCtx;

	// 用于区分查询请求的来源
	public int curTask;

	public String mUid;

	/**
	 * Its concrete type must match curTask. The code casts it to OkRealNameDialog for task 3000
	 * and to OkUserCenterDialog for task 3001.
	 */
	public OkBaseDialog okBaseDialog;

	public OkQueryRealnameStatePresent(Context mCtx) {
		this.mCtx = mCtx;
	}
	
	@Override
	public void attachView(OkBaseView view) {
	}

	@Override
	public void detachView(OkBaseView view) {
	}

	public void attachDialog(OkBaseDialog dialog) {
		this.okBaseDialog = dialog;
	}

	
	/**
	 * 查询实名状态入口
	 * 
	 * @param task
	 * @param uid
	 */
	public void doQueryRealnameState(int task, String uid,String token) {
		// curTask and mUid are read again in the callbacks, so starting a second query before the
		// first answers overwrites both.
		this.curTask = task;
		OkLogger.d(task+"");
		this.mUid = uid;
		RealNameStateRequest request = new RealNameStateRequest(mCtx, uid,token);
		PaymentModel mPaymentModel = new PaymentModel(this, request);
		mPaymentModel.executeTask();
	}

	@Override
	public boolean isViewAttached() {
		return false;
	}

	@Override
	public void onModelSuccess(ResponseData data) {
		// The dialog is made non-dismissable for every result, before the code branches on the
		// task.
		okBaseDialog.setCancelable(false);
		okBaseDialog.setCanceledOnTouchOutside(false);
		if (curTask == QUERY_REALNAME_STATE_TASK) {
			ResponseRealNameInfo responseRealNameInfo = (ResponseRealNameInfo) data;
			int state = responseRealNameInfo.getState();
			// A nonzero state registers the dialog with DialogManager, resets its close button and
			// stores false for this uid.
			if (state != 0) {// 未实名
				DialogManager.getInstance().addDialog(okBaseDialog);
				((OkRealNameDialog) okBaseDialog).closeButtonDefault();

				// For state 2 only, the real-name dialog also gets cancelCloseButtonAndToast with
				// the resource name shown.
				if (state == 2) {
					if (okBaseDialog instanceof OkRealNameDialog) {
						((OkRealNameDialog) okBaseDialog)
								.cancelCloseButtonAndToast("ok_real_name_authentication_mark");
					}
				}

				SharedPreferenceUtil.saveUserRealNameStatus(mCtx, mUid, false);
			} else {
		        // With state 0, the user is stored as verified only when an id card number comes
		        // back. An empty one stores false.
		        if(!TextUtils.isEmpty(responseRealNameInfo.getIdcard())){
		        	SharedPreferenceUtil.saveUserRealNameStatus(mCtx, mUid, true);//实名认证成功刷新本地状态
		        }else{
		        	SharedPreferenceUtil.saveUserRealNameStatus(mCtx, mUid, false);
		        }
				
				int adult = responseRealNameInfo.getAdult();
				// 未成年且轮询开关打开时，重新开始轮询
				boolean isPaymentPolling = DataCacheHandler.isPayOpen();
				// Polling restarts only when adult is 0 and DataCacheHandler.isPayOpen is true.
				// Existing polling is cancelled first, and mCtx must be an Activity for the cast.
				if (adult == 0 && isPaymentPolling) {
					OkRealNamePollingUtils.cancelPolling();
					OkRealNamePollingUtils.startPolling((Activity) mCtx, 1, 0, 1);
				}
			}
		} else if (curTask == USERCENTER_QUERY_REALNAME_STATE_TASK) {
			//点击用户中心-查询实名状态
			OkUserCenterDialog tempDialog= (OkUserCenterDialog)okBaseDialog;
			ResponseRealNameInfo responseRealNameInfo = (ResponseRealNameInfo)data;
			int state = responseRealNameInfo.getState();
			// State 0 shows the stored name and id card number in the user-center dialog. Any
			// other state opens the verification form.
			if (state == 0) {// 已经实名
				// 开启界面显示实名信息
				tempDialog.showRealNameAuthSuccess(responseRealNameInfo.getCname(), responseRealNameInfo.getIdcard());
		        SharedPreferenceUtil.saveUserRealNameStatus(mCtx, mUid, true);//实名认证成功刷新本地状态
			} else {
				tempDialog.showRealNameAuth();//显示实名认证界面
				SharedPreferenceUtil.saveUserRealNameStatus(mCtx, mUid, false);
			}
		} else if(curTask == REBATE_QUERY_REALNAME_STATE_TASK){
			Log.i("===============", "onModelSuccess: REBATE_QUERY_REALNAME_STATE_TASK");
			ResponseRealNameInfo responseRealNameInfo = (ResponseRealNameInfo) data;
			int state = responseRealNameInfo.getState();
			if (state != 0) { //未实名
				// 实名对话框未显示时才显示
				boolean showing = DialogManager.getInstance().isOkRealNameDialogShowing;
				// The dialog is shown only if DialogManager does not already report a real-name
				// dialog on screen. The local flag is updated either way.
				if(!showing){
					okBaseDialog.show();
				}
				SharedPreferenceUtil.saveUserRealNameStatus(mCtx, mUid, false);
			}else{
				SharedPreferenceUtil.saveUserRealNameStatus(mCtx, mUid, true);//实名认证成功刷新本地状态
			}
		}
	}

	@Override
	public void onModelFail(OkError error) {
		// Failures are shown only for the user-center query. The toast uses the server message, or
		// a fixed fallback text when that message is empty. Other tasks fail silently.
		if (curTask == USERCENTER_QUERY_REALNAME_STATE_TASK) {
			String tempStr=error.getMsg();
			if (TextUtils.isEmpty(tempStr)) {
				tempStr = "查询实名状态失败";
			}
			ToastUtil.showRawMsg(mCtx, tempStr);
		}
	}

	@Override
	public void cancelTask(int task) {

	}
}

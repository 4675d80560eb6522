/*
 * Turns a broadcast response into a dialog. The raw source is parsed into an id and content, a
 * broadcast dialog is queued with the shared DialogManager when the id is non-empty, and the queue
 * is then shown. The success and failure hooks are empty, so the presenter is not notified.
 */
package com.obmetro.common.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import com.obmetro.common.entity.response.IdContentResponseData;
import com.obmetro.sdk.dialog.SelneLixBroadcastDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.handler.DialogManager;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;

public class GameBroadcastViewModel extends OkViewModel {

	public GameBroadcastViewModel(Context context, OkBasePresent present, RequestData requestData) {
		super(present, requestData);
		this.context = context;
	}
	public Context context;
	@Override
	public void handleResponse(String source) {
		IdContentResponseData idContentResponseData = new IdContentResponseData(source);
		String id = idContentResponseData.getId();
		if(!TextUtils.isEmpty(id)){
			SelneLixBroadcastDialog selneLixBroadcastDialog = new SelneLixBroadcastDialog(context, idContentResponseData.getContent(),id);
			DialogManager.getInstance().addDialog(selneLixBroadcastDialog);
		} 
		// Runs even when no dialog was added, so dialogs already queued with the manager are still
		// shown.
		DialogManager.getInstance().showDialogs();
	}

	@Override
	public void onOpSuccess(ResponseData responseData) {

	}

	@Override
	public void onOpFail(OkError error) {
	}


}

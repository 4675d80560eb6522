/*
 * Runs a detail query or a summary query for a uid, each through its own model. Both share
 * `requestType` and one pair of model callbacks. Every result or failure dismisses the loading
 * view and is forwarded with the current `requestType`. Neither query calls `showLoading`, so the
 * caller shows the indicator before starting one.
 */
package com.obmetro.sdk.present.loading;

import android.content.Context;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.UserDetailRequest;
import com.obmetro.sdk.entity.request.UserSummaryRequest;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkBaseModel;
import com.obmetro.sdk.model.f.ResponseCodeModel;
import com.obmetro.sdk.model.f.UserInfoModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.view.OkBaseView;

public class UserInfoPresent implements OkBasePresent {

    /**
     * These ids are reported to the view as the first argument of `onPresentSuccess` and
     * `onPresentError`.
     */
    public static final int TYPE_DETAIL = 100;
    public static final int TYPE_SUMMARY = 101;

    public OkBaseModel detailModel;
    public OkBaseModel summaryModel;
    public OkBaseView view;
    public Context context;

    /**
     * Holds only the latest query type. If a detail query and a summary query overlap, both
     * results are tagged with whichever started last.
     */
    public int requestType;

    public UserInfoPresent(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(OkBaseView view) {
        this.view = view;
    }

    @Override
    public void detachView(OkBaseView view) {
        this.view = null;
    }

    @Override
    public void cancelTask(int taskId) {
        if (isViewAttached()) {

        }
    }

    @Override
    public boolean isViewAttached() {
        return view != null;
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        OkLogger.d("Query Model on success");
        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentSuccess(requestType, data);
        }
    }

    @Override
    public void onModelFail(OkError error) {
        OkLogger.d("QueryUserDetailInfo Model on fail");
        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentError(requestType, error);
        }
    }

    public void queryDetail(String uid) {
        // This is set before the model runs, so a callback fired from inside `executeTask` already
        // sees `TYPE_DETAIL`.
        requestType = TYPE_DETAIL;
        UserDetailRequest request = new UserDetailRequest(context, uid);
        detailModel = new UserInfoModel(context, this, request);
        detailModel.executeTask();
    }

    public void querySummary(String uid) {
        requestType = TYPE_SUMMARY;
        UserSummaryRequest request = new UserSummaryRequest(context, uid);
        // The summary query uses a different model class from the detail query, but it reports
        // back to this same presenter.
        summaryModel = new ResponseCodeModel(context, this, request);
        summaryModel.executeTask();
    }
}

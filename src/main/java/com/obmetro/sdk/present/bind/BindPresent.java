/*
 * Presenter for two binding requests, linking an account and binding a phone, each built from
 * encrypted strings. Every call replaces model and requestType, then starts the model. Model
 * callbacks come back to onModelFail or onModelSuccess, which pass the stored requestType to the
 * attached view so it can tell the results apart. Results are dropped while no view is attached.
 */
package com.obmetro.sdk.present.bind;

import android.content.Context;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.BindAccountRequest;
import com.obmetro.sdk.entity.request.BindPhoneRequest;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkBaseModel;
import com.obmetro.sdk.model.bind.BindPhoneViewModel;
import com.obmetro.sdk.model.bind.BindStatusViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.view.OkBaseView;

public class BindPresent implements OkBasePresent {

    public static final int TYPE_BIND_PHONE = 4000;
    public static final int TYPE_BIND_ACCOUNT = 4001;

    public OkBaseView view;
    public OkBaseModel model;
    public Context context;
    /**
     * Set by the most recent bind call. If a second call starts before the first reports back,
     * both results carry the second call's tag.
     */
    public int requestType;

    public BindPresent(Context context) {
        this.context = context;
    }

    public void bindAccount(String encrypt_uid, String encrypt_username) {
        // bindAccount tags its result with TYPE_BIND_PHONE (4000), and bindPhone below uses
        // TYPE_BIND_ACCOUNT (4001); views match on these values.
        requestType = TYPE_BIND_PHONE;
        model = new BindStatusViewModel(this, new BindAccountRequest(context, encrypt_uid, encrypt_username));
        model.executeTask();
    }

    public void bindPhone(String encrypt_phone, String encrypt_password, String encrypt_code) {
        requestType = TYPE_BIND_ACCOUNT;
        model = new BindPhoneViewModel(this, new BindPhoneRequest(context, encrypt_phone, encrypt_password, encrypt_code));
        model.executeTask();
    }

    @Override
    public void attachView(OkBaseView okBaseView) {
        view = okBaseView;
    }

    @Override
    public void detachView(OkBaseView okBaseView) {
        // Clears any attached view regardless of the argument.
        if (view != null) {
            view = null;
        }
    }

    @Override
    public void cancelTask(int i) {

    }

    @Override
    public boolean isViewAttached() {
        return view != null;
    }

    @Override
    public void onModelFail(OkError okError) {
        if (!isViewAttached()) {
            return;
        }
        // A requestType of 0, as before any bind call, matches neither branch, so the error is not
        // forwarded.
        if (requestType == TYPE_BIND_PHONE) {
            view.onPresentError(TYPE_BIND_PHONE, okError);
        } else if (requestType == TYPE_BIND_ACCOUNT) {
            view.onPresentError(TYPE_BIND_ACCOUNT, okError);
        }
    }

    @Override
    public void onModelSuccess(ResponseData responseData) {
        if (!isViewAttached()) {
            return;
        }
        if (requestType == TYPE_BIND_PHONE) {
            view.onPresentSuccess(TYPE_BIND_PHONE, responseData);
        } else if (requestType == TYPE_BIND_ACCOUNT) {
            view.onPresentSuccess(TYPE_BIND_ACCOUNT, responseData);
        }
    }
}

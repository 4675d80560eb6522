/*
 * Opens the URL carried by a successful model result in whatever activity handles a VIEW intent
 * for it. Failures are ignored, and there is no view, so the view methods do nothing.
 */
package com.obmetro.sdk.present.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseUrl;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.view.OkBaseView;

public class UrlOpenPresent implements OkBasePresent {
    public Context context;
    public UrlOpenPresent(Context context) {
        this.context = context;
    }
    @Override
    public void attachView(OkBaseView view) {

    }

    @Override
    public void cancelTask(int taskId) {

    }

    @Override
    public void detachView(OkBaseView view) {

    }

    @Override
    public boolean isViewAttached() {
        return false;
    }

    @Override
    public void onModelFail(OkError error) {

    }

    @Override
    public void onModelSuccess(ResponseData data) {
        // Assumes the model delivers a `ResponseUrl`; any other type fails the cast.
        ResponseUrl response = (ResponseUrl) data;
        String url = response.getUrl();

        Intent intent = new Intent();
        // This string is the value of `Intent.ACTION_VIEW`; the parsed URI's scheme decides which
        // app the system resolves.
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        context.startActivity(intent);
    }
}

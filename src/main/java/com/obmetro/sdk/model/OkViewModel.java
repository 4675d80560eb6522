/*
 * Base for request models built on AsyncTask. executeTask passes mRequestData to doInBackground,
 * which calls HttpRequestUtil.sendRequest off the main thread, and onPostExecute receives the
 * reply on the main thread. Replies starting with "Exception:" become an OkError with code -1;
 * every other reply goes to the subclass's handleResponse.
 */
package com.obmetro.sdk.model;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.HttpRequestUtil;

public abstract class OkViewModel extends AsyncTask<RequestData, Void, String>
        implements OkBaseModel {

    /**
     * Presenter that subclasses notify from onOpSuccess and onOpFail.
     */
    public OkBasePresent mR2Present;
    public RequestData mRequestData;

    public OkViewModel(OkBasePresent mR2Present, RequestData mRequestData) {
        this.mR2Present = mR2Present;
        this.mRequestData = mRequestData;
    }

    @Override
    public void executeTask() {
        // An AsyncTask instance runs at most once, so calling executeTask twice on the same model
        // throws IllegalStateException; build a new model for each request.
        execute(mRequestData);
    }

    @Override
    public boolean cancelTask() {
        return cancel(true);
    }

    @Override
    public String doInBackground(RequestData... params) {
        return HttpRequestUtil.sendRequest(params[0]);
    }

    public abstract void handleResponse(String response);

    @Override
    public void onPostExecute(String response) {
        if (!TextUtils.isEmpty(response) && response.startsWith("Exception:")) {
            // The offset 10 is the length of "Exception:". For example,
            // "Exception:java.net.SocketTimeoutException" gives ex =
            // "java.net.SocketTimeoutException", which maps to the timeout message.
            String ex = response.substring(response.indexOf("Exception:") + 10);
            onOpFail(new OkError(-1, parseException(ex)));
        } else {
            handleResponse(response);
        }
    }

    private String parseException(String e) {
        // Text that matches none of the checks below leaves msg empty.
        String msg = "";
        if (TextUtils.isEmpty(e))
            msg = "无法获取异常数据，请重试";
        else if (e.contains("SocketTimeoutException"))
            msg = "请求连接超时，请稍后再试";
        else if (e.contains("JsonSyntaxException"))
            msg = "数据格式出错，请稍后再试";
        else if (e.contains("IllegalStateException"))
            msg = "非法数据，请稍后再试";
        else if (e.contains("timeout"))
            msg = "请求连接超时，请稍后再试";
        else if (e.contains("HTTP 404 Not Found"))
            msg = "请求失败，请稍后再试";
        else if (e.contains("No address associated with hostname"))
            msg = "请检查设备网络连接状态";
        else if (e.contains("ConnectException"))
            msg = "连接失败，请检查设备网络连接状态";
        return msg;
    }
}

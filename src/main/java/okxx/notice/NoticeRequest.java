/*
 * Requests the notice endpoint. It sends only the base parameters from BaseRequest and appends the
 * info/notice action to the shared base URL.
 */
package okxx.notice;

import android.app.Activity;

import okxx.http.BaseRequest;
import okxx.http.RequestParams;

/**
 * 应用：查询通知的请求
 */
public class NoticeRequest extends BaseRequest {

    public NoticeRequest(Activity context) {
        super(context);
    }

    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();
        return params;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=info&ac=notice");
    }


}

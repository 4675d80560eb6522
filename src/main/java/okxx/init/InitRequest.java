/*
 * Init request that posts only BaseRequest's common parameters, with the user init action appended
 * to the common endpoint query.
 */
package okxx.init;

import android.app.Activity;

import okxx.http.BaseRequest;

/**
 * 初始化请求，只发送公共参数
 */
public class InitRequest extends BaseRequest {

    public InitRequest(Activity activity) {
        super(activity);
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=user&ac=init");
    }
}

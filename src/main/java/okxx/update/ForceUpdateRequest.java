/*
 * Asks whether the app must update, using BaseRequest's default parameters against the common base
 * URL with the fixed query ct=sdkDownload&ac=isForceUpdate appended.
 */
package okxx.update;

import android.app.Activity;

import okxx.http.BaseRequest;

/**
 * 查询是否需要强制更新
 */
public class ForceUpdateRequest extends BaseRequest {

    public ForceUpdateRequest(Activity activity) {
        super(activity);
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=sdkDownload&ac=isForceUpdate");
    }
}

/*
 * Requests SDK content from the common URL's info/sdkContent action. buildParams returns the base
 * parameters unchanged, so only what BaseRequest adds is sent.
 */
package okxx.sdkcontent;

import android.app.Activity;

import okxx.http.BaseRequest;
import okxx.http.RequestParams;

public class SdkContentRequest extends BaseRequest{

    public SdkContentRequest(Activity activity) {
        super(activity);
    }

    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();

        return params;
    }

    @Override
    public String getUrl() {
        String prefix = getCommonUrl();
        prefix = prefix.concat("ct=info&ac=sdkContent");
        return prefix;
    }
}

/*
 * Request whose URL appends the info/rebateParams action to the common base URL. It sends only the
 * parameters BaseRequest builds, because buildParams is not overridden.
 */
package okxx.rebate;

import android.app.Activity;

import okxx.http.BaseRequest;

public class RebateInfoRequest extends BaseRequest{

    public RebateInfoRequest(Activity activity) {
        super(activity);
    }

    @Override
    public String getUrl() {
        String prefix = getCommonUrl();
        prefix = prefix.concat("ct=info&ac=rebateParams");
        return prefix;

    }
}

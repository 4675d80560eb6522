/*
 * Play-time check request, sent through the AntiRequest base, carrying the two flags fixed at
 * construction.
 */
package okxx.playtime;

import okxx.anti.AntiRequest;
import okxx.http.RequestParams;

public class TimeRequest extends AntiRequest {

    public final boolean realFlag,adultFlag;

    public TimeRequest(boolean realFlag, boolean adultFlag) {
        this.realFlag = realFlag;
        this.adultFlag = adultFlag;
    }

    @Override
    public String getUrl() {
        return "http://api.example/time_new.php";
    }

    @Override
    public RequestParams buildParams() {
        final RequestParams params=super.buildParams();
        // Each flag becomes the string "1" or "0", so the values passed here are never empty.
        params.putIfNotEmpty("real",realFlag?"1":"0");//是否实名认证 1：是 0：否
        params.putIfNotEmpty("adult",adultFlag?"1":"0");//是否成人验证 1：是 0：否
        return params;
    }

}

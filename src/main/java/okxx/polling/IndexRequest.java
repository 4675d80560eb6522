/*
 * Polling request sent by GameTimeManager's timer task. It carries the same two flags as the
 * play-time check but goes to a different endpoint.
 */
package okxx.polling;

import okxx.anti.AntiRequest;
import okxx.http.RequestParams;

public class IndexRequest extends AntiRequest {

    public final boolean realFlag,adultFlag;

    public IndexRequest(boolean realFlag, boolean adultFlag) {
        this.realFlag = realFlag;
        this.adultFlag = adultFlag;
    }

    @Override
    public String encodeData() {
        return super.encodeData();
    }

    @Override
    public String getUrl() {
        return "http://api.example/index_new.php";
    }

    @Override
    public RequestParams buildParams() {
        final RequestParams params=super.buildParams();
        // Flags are encoded as "1" or "0", matching TimeRequest, so both requests describe the
        // user the same way.
        params.putIfNotEmpty("real",realFlag?"1":"0");//是否实名认证 1：是 0：否
        params.putIfNotEmpty("adult",adultFlag?"1":"0");//是否成人验证 1：是 0：否
        return params;
    }

}

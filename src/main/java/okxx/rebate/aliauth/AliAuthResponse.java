/*
 * Gson model of the Alipay binding reply: status and url are filled from the JSON keys of those
 * names, and url holds the binding page address described below it.
 */
package okxx.rebate.aliauth;

import com.google.gson.annotations.SerializedName;

import okxx.account.ApiResponse;

/**
 * <pre>
 *     url: 支付宝绑定
 *     desc: 支付宝绑定认证的结果
 * </pre>
 */
public class AliAuthResponse extends ApiResponse {

    @SerializedName("status")
    public String status;


    @SerializedName("url")
    public String url;/*
    *
    * url
sting
            支付宝绑定认证页面*/

    public String getUrl() {
        return url;
    }

    public String getStatus() {
        return status;
    }
}

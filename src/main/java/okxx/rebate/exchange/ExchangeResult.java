/*
 * Gson model of the exchange reply; it adds one field, money, read from the JSON key of that name,
 * to what ApiResponse parses.
 */
package okxx.rebate.exchange;

import com.google.gson.annotations.SerializedName;

import okxx.account.ApiResponse;

/**
 * <pre>
 *     url: 兑换返利金
 *     desc: 兑换返利金响应
 * </pre>
 */
public class ExchangeResult extends ApiResponse {


    @SerializedName("money")
    public String money;

    public String getMoney() {
        return money;
    }
}

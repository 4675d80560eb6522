/*
 * Gson model of the claim reply: rebateBalance comes from the JSON key money and totalMoney from
 * totalmoney, on top of the fields ApiResponse parses.
 */
package okxx.rebate.receive;

import com.google.gson.annotations.SerializedName;

import okxx.account.ApiResponse;

/**
 * <pre>
 *     url: 领取返利金
 *     desc: 领取返利金响应
 * </pre>
 */
public class RebateBalanceResult extends ApiResponse {


    @SerializedName("money")
    public String rebateBalance;

    @SerializedName("totalmoney")
    public String totalMoney;

    public String getTotalMoney() {
        return totalMoney;
    }

    public String getRebateBalance() {
        return rebateBalance;
    }
}

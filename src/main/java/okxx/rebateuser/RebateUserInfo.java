/*
 * Gson model of the rebate user reply. It has two integer fields mapped from mobile and aliuser,
 * and the money and total money amounts kept as strings.
 */
package okxx.rebateuser;

import com.google.gson.annotations.SerializedName;

import okxx.account.ApiResponse;

public class RebateUserInfo extends ApiResponse {

    /**
     * Mapped to an int, so a non-numeric value under this key makes Gson parsing fail.
     */
    @SerializedName("mobile")
    public int mobile;
    @SerializedName("aliuser")
    public int aliUser;
    @SerializedName("money")
    public String money;
    @SerializedName("totalmoney")
    public String totalMoney;

    public int getMobile() {
        return mobile;
    }

    public int getAliUser() {
        return aliUser;
    }

    public String getMoney() {
        return money;
    }

    public String getTotalMoney() {
        return totalMoney;
    }
}

/*
 * Gson model for a rebate-parameters reply. It adds a rebate status string and an hid string to
 * the shared ApiResponse fields.
 */
package okxx.rebate;

import com.google.gson.annotations.SerializedName;

import okxx.account.ApiResponse;

public class RebateInfo extends ApiResponse {

    @SerializedName("rebatestatus")
    public String rebateStatus;
    @SerializedName("hid")
    public String hid;

    public String getRebateStatus() {
        return rebateStatus;
    }

    public String getHid() {
        return hid;
    }
}

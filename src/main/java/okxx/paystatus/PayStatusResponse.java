/*
 * Holds the payment status reply. Gson reads the integer status, which stays 0 when the key is
 * missing.
 */
package okxx.paystatus;

import com.google.gson.annotations.SerializedName;

import okxx.account.ApiResponse;

public class PayStatusResponse extends ApiResponse {

    @SerializedName("status")
    public int status;

    public int getStatus() {
        return status;
    }
}

/*
 * Gson model adding the verify string, which is read back through getVerify, to the shared
 * ApiResponse fields.
 */
package okxx.verify;

import com.google.gson.annotations.SerializedName;

import okxx.account.ApiResponse;

public class VerifyResponse extends ApiResponse {
    @SerializedName("verify")
    public String verify;

    public String getVerify() {
        return verify;
    }
}

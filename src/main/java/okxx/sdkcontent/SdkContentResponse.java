/*
 * Gson model for an sdkContent reply that adds a single content string to ApiResponse.
 */
package okxx.sdkcontent;

import com.google.gson.annotations.SerializedName;

import okxx.account.ApiResponse;

public class SdkContentResponse extends ApiResponse{

    @SerializedName("content")
    public String content;

    public String getContent() {
        return content;
    }
}

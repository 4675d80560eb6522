/*
 * Gson model that adds a site string and a content string to ApiResponse, with a toString that
 * prints both.
 */
package okxx.sdkcontent;

import com.google.gson.annotations.SerializedName;

import okxx.account.ApiResponse;

public class SdkContentInnerData extends ApiResponse{


    @SerializedName("site")
    public String site;
    @SerializedName("content")
    public String content;

    public String getSite() {
        return site;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "SdkContentInnerData{" +
                "site='" + site + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}

/*
 * Gson-mapped response that carries the protocol page's title and URL on top of the common API
 * response fields; toString prints both for debugging.
 */
package okxx.protocol;

import com.google.gson.annotations.SerializedName;

import okxx.account.ApiResponse;

public class ProtocolData extends ApiResponse {
    @SerializedName("url")
    public String url;

    public String getUrl() {
        return url;
    }

    @SerializedName("title")
    public String title;

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "ProtocolData{" +
                "title='" + title + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}

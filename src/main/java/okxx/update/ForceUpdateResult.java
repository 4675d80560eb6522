/*
 * Gson-mapped reply to the force-update query. The JSON keys is_force_update, url and content fill
 * the public fields, and the getters return them unchanged, next to whatever ApiResponse maps
 * itself.
 */
package okxx.update;

import com.google.gson.annotations.SerializedName;

import okxx.account.ApiResponse;

/**
 * 强制更新信息
 */
public class ForceUpdateResult extends ApiResponse {

    // 是否强制更新：1为强制
    @SerializedName("is_force_update")
    public int forceUpdate;
    // 下载地址
    @SerializedName("url")
    public String url;
    // 更新说明
    @SerializedName("content")
    public String content;

    /**
     * Returns the raw int despite the boolean-sounding name; the field comment gives 1 as forced,
     * so callers compare with == 1.
     */
    public int isForceUpdate() {
        return forceUpdate;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
}

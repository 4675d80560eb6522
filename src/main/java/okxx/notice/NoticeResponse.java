/*
 * Gson target for the notice reply. hasnotice arrives as a string flag and content holds the
 * notice text.
 */
package okxx.notice;

import com.google.gson.annotations.SerializedName;

/**
 * 应用：通知实体
 */
public class NoticeResponse {

    //内容
    @SerializedName("content")
    public String content;
    //通知开关
    @SerializedName("hasnotice")
    public String hasNotice;

    public String getContent() {
        return content;
    }

    public String getHasNotice() {
        return hasNotice;
    }
}

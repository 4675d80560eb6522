/*
 * Holds the reply to the rebate init request as read by Gson: seven string fields filled from the
 * keys in their annotations. rebateType and rebateExchange arrive as plain strings, not lists.
 * Getters cover download, content, rebateType and rebateExchange. Money, time and sign are read
 * only by toString.
 */
package okxx.rebatecenter;

import com.google.gson.annotations.SerializedName;

import okxx.account.ApiResponse;

public class RebateInitResponse extends ApiResponse {

    @SerializedName("download")
    public String download;
    @SerializedName("money")
    public String money;
    @SerializedName("content")
    public String content;
    @SerializedName("rebateType")
    public String rebateType;
    @SerializedName("rebateExchange")
    public String rebateExchange;
    @SerializedName("time")
    public String time;
    @SerializedName("sign")
    public String sign;

    public String getDownload() {
        return download;
    }

    public String getContent() {
        return content;
    }

    public String getRebateExchange() {
        return rebateExchange;
    }

    @Override
    public String toString() {
        // The label printed is RebateInitReturnData2, and download is left out of the output.
        return "RebateInitReturnData2{" +
                "content='" + content + '\'' +
                ", money='" + money + '\'' +
                ", rebateType='" + rebateType + '\'' +
                ", rebateExchange='" + rebateExchange + '\'' +
                ", time='" + time + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }

    public String getRebateType() {
        return rebateType;
    }
}

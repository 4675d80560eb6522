/*
 * Gson-mapped init response that adds a login gate status, its message, an H5 login link and an
 * anti-addiction switch to the common ApiResponse fields.
 */
package okxx.init;

import com.google.gson.annotations.SerializedName;

import okxx.account.ApiResponse;

/**
 * 初始化结果
 */
public class InitResult extends ApiResponse {

    // 初始化状态："0"为禁止登录
    @SerializedName("initstatus")
    public String initStatus;
    // 禁止登录时的提示
    @SerializedName("initstatusmsg")
    public String initStatusMsg;
    // H5登录地址
    @SerializedName("h5loginlink")
    public String h5LoginLink;
    // 防沉迷开关："1"为打开
    @SerializedName("antiaddiction")
    public String antiAddiction = "0";

    public String getInitStatus() {
        return initStatus;
    }

    public String getInitStatusMsg() {
        return initStatusMsg;
    }

    public String getH5LoginLink() {
        return h5LoginLink;
    }

    /**
     * Returns "0" unless the response sets the field; the other getters return null when their
     * field is missing.
     */
    public String getAntiAddiction() {
        return antiAddiction;
    }
}

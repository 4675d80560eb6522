/*
 * Gson model that maps the JSON keys rid, phone and username onto public fields with plain
 * getters, on top of the shared ApiResponse fields.
 */
package okxx.accountsafe;

import com.google.gson.annotations.SerializedName;

import okxx.account.ApiResponse;

public class UserInfo extends ApiResponse {
    //id
    @SerializedName("rid")
    public String userId;
    //手机号
    @SerializedName("phone")
    public String phone;
    //用户名
    @SerializedName("username")
    public String userName;


    public String getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserName() {
        return userName;
    }
}

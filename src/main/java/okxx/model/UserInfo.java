/*
 * Maps a user record decoded by Gson onto fields through @SerializedName, so the JSON keys rid and
 * vsign fill userId and sign. The other keys differ from their field names only in letter case, if
 * at all. It extends ApiResponse and adds only read accessors and a toString for logging.
 */
package okxx.model;

import com.google.gson.annotations.SerializedName;

import okxx.account.ApiResponse;

/**
 * okxx 用户信息
 */
public class UserInfo extends ApiResponse {

    // 用户id
    @SerializedName("rid")
    public String userId;
    // 用户名
    @SerializedName("username")
    public String userName;
    // 用户年龄
    @SerializedName("age")
    public int age;
    // 是否是新用户
    @SerializedName("isnew")
    public String isNew;
    // 令牌
    @SerializedName("token")
    public String token;
    // 时间戳
    @SerializedName("time")
    public String time;
    // 验证
    @SerializedName("vsign")
    public String sign;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns the raw string, so callers must compare text rather than test a boolean.
     */
    public String getIsNew() {
        return isNew;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Gives 0 when age was never set, because that is the int default.
     */
    public int getAge() {
        return age;
    }

    public String getSign() {
        return sign;
    }

    @Override
    public String toString() {
        return "BOkUser{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", sign='" + sign + '\'' +
                ", age=" + age +
                ", isNew='" + isNew + '\'' +
                ", token='" + token + '\'' +
                ", time='" + time + '\'' +
                '}';
    }

    public String getTime() {
        return time;
    }
}

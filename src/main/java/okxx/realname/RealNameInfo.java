/*
 * Holds the real-name state reply parsed by Gson: the verification state, the age, an adult flag
 * kept as an int, and the ID number and real name read from the keys idcard and cname.
 * RealNameFragment treats state 0 as verified and fills its inputs from the two strings.
 */
package okxx.realname;

import com.google.gson.annotations.SerializedName;

import okxx.account.ApiResponse;

public class RealNameInfo extends ApiResponse {
    /**
     * 实名认证的状态 0：已认证
     */
    @SerializedName("state")
    public int state;

    /**
     * 年龄
     */
    @SerializedName("age")
    public int age;

    /**
     * 是否成年
     */
    @SerializedName("adult")
    public int adult;

    /**
     * 身份证号码
     */
    @SerializedName("idcard")
    public String idCard;
    /**
     * 真实姓名
     */
    @SerializedName("cname")
    public String realName;

    public int getState() {
        return state;
    }

    public int getAge() {
        return age;
    }

    /**
     * Returns the raw int from the JSON key adult, not a boolean.
     */
    public int isAdult() {
        return adult;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getRealName() {
        return realName;
    }
}

/*
 * Gson-mapped API response that adds the game's age-rating type, read from the JSON field agetype.
 */
package okxx.age;

import com.google.gson.annotations.SerializedName;

import okxx.account.ApiResponse;

/**
 * 游戏适龄信息
 */
public class AgeInfo extends ApiResponse {

    // 适龄类型："0"为不展示适龄提示入口
    @SerializedName("agetype")
    public String ageType;

    public String getAgeType() {
        return ageType;
    }
}

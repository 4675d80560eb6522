/*
 * Gson model of the task list reply. The list arrives as one string under the key rebateList and
 * is kept raw here rather than parsed into RebateItem objects.
 */
package okxx.rebate.show;

import com.google.gson.annotations.SerializedName;

import okxx.account.ApiResponse;

/**
 * <pre>
 *     desc: 活动列表
 * </pre>
 */

public class RebateListResult extends ApiResponse {

    /**
     * 任务列表
     */
    @SerializedName("rebateList")
    public String rebateList;

    public String getRebateList() {
        return rebateList;
    }


}

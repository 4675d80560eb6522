/*
 * Gson model of one rebate task row. status follows the values in the block comment below: 0 not
 * finished, 1 claimable, 2 claimed. confId identifies the task, and RebateContentAdapter reads
 * these getters to draw each row.
 */
package okxx.rebate.content;

import com.google.gson.annotations.SerializedName;

/**
 * 描述 活动详细item
 */
public class RebateItem {
    @SerializedName("rebateamount")
    public String rebateAmount;

    /*
        status
        int
            可领取的activeid下的真实status
            0:单元活动未完成; 1:可领取; 2:已领取*/
    @SerializedName("status")
    public int status;


    @SerializedName("rebatedesc")
    public String description;

    @SerializedName("confid")
    public String confId;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public String getRebateAmount() {
        return rebateAmount;
    }

    public String getConfId() {
        return confId;
    }
}

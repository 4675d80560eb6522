/*
 * Model of one exchange option. The amount comes from the JSON key exchangeMoney, and select is an
 * int flag in which 1 marks the chosen option for RebateExchangeAdapter. toString shows only the
 * amount.
 */
package okxx.rebate.exchangelist;

import com.google.gson.annotations.SerializedName;

import okxx.account.ApiResponse;

/**
 * 描述  实体类
 */
public class RebateExchangeItem extends ApiResponse {
    @SerializedName("exchangeMoney")
    public String rebateAmount;

    public int select;

    public void setSelect(int select) {
        this.select = select;
    }

    public int getSelect() {
        return select;
    }

    public String getRebateAmount() {
        return rebateAmount;
    }

    @Override
    public String toString() {
        return "RebateExchangeItem{" +
                "rebateAmount='" + rebateAmount + '\'' +
                '}';
    }
}

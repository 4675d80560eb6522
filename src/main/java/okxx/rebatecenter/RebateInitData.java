/*
 * Plain holder for rebate-center start data: content text, a mission count string and two item
 * lists. Setters exist for the content and the type list, and toString prints all four fields.
 */
package okxx.rebatecenter;

import java.util.List;

import okxx.rebate.exchangelist.RebateExchangeItem;
import okxx.rebatetype.RebateTypeItem;

public class RebateInitData {

    public String rebateContent;
    public String missionProvideCount;
    public List<RebateExchangeItem> rebateExchangeItems;
    public List<RebateTypeItem> rebateTypeItems;

    public void setRebateContent(String rebateContent) {
        this.rebateContent = rebateContent;
    }

    @Override
    public String toString() {
        // The label printed is RebateInitReturnData, not this class's name.
        return "RebateInitReturnData{" +
                "rebateContent='" + rebateContent + '\'' +
                ", missionProvideCount='" + missionProvideCount + '\'' +
                ", rebateTypeItems=" + rebateTypeItems +
                ", rebateExchangeItems=" + rebateExchangeItems +
                '}';
    }

    public void setRebateTypeItems(List<RebateTypeItem> rebateTypeItems) {
        this.rebateTypeItems = rebateTypeItems;
    }
}

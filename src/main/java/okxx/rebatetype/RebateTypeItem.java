/*
 * Gson model for one rebate type: the server's type name and id, plus a selected flag, where 1
 * marks the current choice shown by RebateTypeAdapter.
 */
package okxx.rebatetype;

import com.google.gson.annotations.SerializedName;

public class RebateTypeItem {

    @SerializedName("typename")
    public String typeName;
    @SerializedName("typeid")
    public String typeId;
    /**
     * Has no SerializedName, so Gson fills it only from a key named selected. Otherwise it stays 0
     * until setSelected is called.
     */
    public int selected;

    public int getSelected() {
        return selected;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTypeId() {
        return typeId;
    }

    @Override
    public String toString() {
        return "RebateTypeItem{" +
                "typeName='" + typeName + '\'' +
                ", typeValue='" + typeId + '\'' +
                ", select=" + selected +
                '}';
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}

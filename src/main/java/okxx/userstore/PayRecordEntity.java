/*
 * Holds one pay record as stored in BOkPayTable, with public fields and plain accessors that
 * PayRecordDaoImpl uses to bind and read rows.
 */
package okxx.userstore;

public class PayRecordEntity {

    /**
     * Maps to the id column and stays 0 for a new record, which the insert turns into NULL.
     */
    public int rowId;

    public String userId; // 产生充值的用户

    public String orderId; // 充值过程中生成的订单id

    public String price;   // 需要充值的金额

    public String payType;

    /**
     * The DAO creates empty instances with this constructor and then fills each field from the
     * cursor.
     */
    public PayRecordEntity() {
    }

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    @Override
    public String toString() {
        // Prints rowId under the label id, matching its column name.
        return "BOkPayEntity{" +
                "id=" + rowId +
                ", userId='" + userId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", price='" + price + '\'' +
                ", payType='" + payType + '\'' +
                '}';
    }

}

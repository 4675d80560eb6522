/*
 * Holds one payment request as plain mutable data: user, order and product fields, the paying
 * character's role and server details, a free-form extra string, an Android Context and a channel.
 * Every field is public, so callers may assign it directly or go through the setters and getters,
 * which only read or write the field with no checks or conversion. Amounts such as price and
 * balance are kept as strings exactly as given, so nothing here parses or validates them. toString
 * gives a one-line dump for logging.
 */
package okxx.model;

import android.content.Context;

public class PayInfo {

    // 用户id
    public String userId;

    // 订单id
    public String orderId;
    // 商品id
    public String productId;
    // 商品名
    public String productName;
    // 商品描述
    public String productDesc;
    // 商品金额
    public String price;

    // 角色id
    public String roleId;
    // 角色名
    public String roleName;
    // 角色等级
    public String level;
    // 战斗力
    public String power;
    // 服务器id
    public String serverId;
    // 服务器名
    public String serverName;
    // 游戏余额（货币/点券）
    public String balance;
    // 游戏货币单位
    public String currency;
    // 角色vip等级
    public String vip;

    // 额外数据
    public String extraData;

    //Addtional Variable
    public Context context;
    /**
     * Set through setChannel and read back by getChannel; like every field it stays null until
     * assigned.
     */
    public String channel;

    /**
     * Leaves every field null, so the object has to be filled in afterwards through its fields or
     * setters.
     */
    public PayInfo ()
    {

    }

    public String getRoleName() {
        return roleName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getProductId() {
        return productId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getProductName() {
        return productName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getLevel() {
        return level;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Stores the amount text unchanged, so "6.00" stays "6.00", with no rounding or currency
     * check.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public Context getContext() {
        return context;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Keeps the given Context reference in the object; toString leaves it out.
     */
    public void setContext(Context context) {
        this.context = context;
    }


    @Override
    public String toString() {
        // Lists all seventeen string fields in order, and an unset one prints as the word null
        // inside quotes, e.g. orderId='null'. It also includes userId and power, which have no
        // setters here and can only be assigned directly.
        return "BOkPay{" +
                "userId='" + userId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", level='" + level + '\'' +
                ", power='" + power + '\'' +
                ", currency='" + currency + '\'' +
                ", balance='" + balance + '\'' +
                ", vip='" + vip + '\'' +
                ", price='" + price + '\'' +
                ", channel='" + channel + '\'' +
                ", extraData='" + extraData + '\'' +
                '}';
    }
}

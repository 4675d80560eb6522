/*
 * Carries one snapshot of a player character for reporting: a numeric report type plus role,
 * server, level, power, creation time, currency, balance and VIP details. Fields are public, and
 * the accessors only copy values in or out without checks. Everything except reportType is a
 * string and is kept exactly as supplied. toString renders all eleven fields on one line for logs.
 */
package okxx.model;

/**
 *
 * @description  okxx 角色信息
 */
public class RoleInfo {

    // 上报类型
    public int reportType;
    // 角色id
    public String roleId;
    // 角色名
    public String roleName;
    // 服务器id
    public String serverId;
    // 服务器名
    public String serverName;
    // 角色等级
    public String level;
    // 既得的战斗力
    public String power;
    // 角色创建时间
    public String roleCreateTime;
    // 游戏货币单位
    public String currency;
    // 游戏余额（货币/点券）
    public String balance;
    // 角色VIP等级
    public String vip;

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /**
     * Any int is accepted without a range check, and an object whose type was never set reports 0
     * because that is the int default.
     */
    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public int getReportType() {
        return reportType;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getVip() {
        return vip;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPower(String power) {
        this.power = power;
    }

    /**
     * The creation time is stored as text just as given, and no date format is enforced here.
     */
    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    @Override
    public String toString() {
        // reportType prints without quotes because it is an int, while each string field is
        // quoted, so an unset name shows as roleName='null'.
        return "BOkRole{" +
                "reportType=" + reportType +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", level='" + level + '\'' +
                ", power='" + power + '\'' +
                ", roleCreateTime='" + roleCreateTime + '\'' +
                ", currency='" + currency + '\'' +
                ", balance='" + balance + '\'' +
                ", vip='" + vip + '\'' +
                '}';
    }
}

/*
 * Holds one login record as RoleDaoImpl maps it to and from BOkUserTable. The first seven fields
 * match the table's columns by name.
 */
package okxx.userstore;

public class UserEntity {

    /**
     * 0 means "no id yet": the insert writes it as NULL through nullif.
     */
    public int id;
    /**
     * The value 1 marks this row as current for getCurrentRole and clearCurrent. The DAO gives no
     * meaning to other values.
     */
    public int autoLogin;
    public String password;
    public String userName;
    public String token;
    public int loginType;
    /**
     * The DAO stores whatever value the caller gives it, and getAllRolesLive sorts on it in
     * descending order.
     */
    public int updateTime;
    // 本地记录的实名状态（不在BOkUserTable中保存，默认0）
    public int realNameStatus;

    public int getRealNameStatus() {
        return realNameStatus;
    }

    public void setRealNameStatus(int realNameStatus) {
        this.realNameStatus = realNameStatus;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public int getId() {
        return id;
    }

    public int getAutoLogin() {
        return autoLogin;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getUserName() {
        return userName;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPassword() {
        return password;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    /**
     * realNameStatus is left out of the string, and the prefix is BOkUserEntity rather than the
     * class name.
     */
    @Override
    public String toString() {
        return "BOkUserEntity{" +
                "id=" + id +
                ", autoLogin=" + autoLogin +
                ", password='" + password + '\'' +
                ", userName='" + userName + '\'' +
                ", token='" + token + '\'' +
                ", loginType=" + loginType +
                ", updateTime=" + updateTime +
                '}';
    }

    public void setAutoLogin(int autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}

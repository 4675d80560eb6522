/*
 * Holds a player's role data parsed by Gson from lowercase JSON keys, and converts it to an
 * OkRoleEntity through clone. Its toString labels the output as OkRoleEntity with camel-case
 * names, so logs look the same as for that class.
 */
package cyvinia.support;

import com.google.gson.annotations.SerializedName;
import com.obmetro.sdk.entity.OkRoleEntity;

/**
 * 用户角色信息实体类
 */

public class RoleInfoEntity extends BaseEntity {

    @SerializedName("roleid")
    public String roleid;

    @SerializedName("rolename")
    public String rolename;

    @SerializedName("rolelevel")
    public String rolelevel;

    @SerializedName("serverid")
    public String serverid;

    @SerializedName("servername")
    public String servername;

    @SerializedName("viplevel")
    public String viplevel;

    /**
     * Kept as a String and passed unchanged to setType; no values are checked here.
     */
    @SerializedName("type")
    public String type;

    /**
     * This value is copied into the userId of the OkRoleEntity by clone and printed as userId by
     * toString.
     */
    @SerializedName("rid")
    public String rid;

    @SerializedName("rolecreatetime")
    public String rolecreatetime;

    @SerializedName("balance")
    public String balance;

    @SerializedName("currency")
    public String currency;

    @SerializedName("power")
    public String power;

    /**
     * Returns an OkRoleEntity, not a copy of this class, so callers must cast the result to
     * OkRoleEntity.
     */
    @Override
    public Object clone() {
        OkRoleEntity okRoleEntity = null;
        // For an instance of this class, neither it nor BaseEntity implements Cloneable, so
        // Object.clone throws CloneNotSupportedException; the empty catch leaves okRoleEntity null
        // and the field-by-field path below runs.
        try {
            okRoleEntity = (OkRoleEntity) super.clone();
        } catch (CloneNotSupportedException e) {
        }

        // Each of the twelve fields is passed to one setter, with rid going to setUserId.
        if (okRoleEntity == null) {
            okRoleEntity = new OkRoleEntity();
            okRoleEntity.setUserId(rid);
            okRoleEntity.setRoleId(roleid);
            okRoleEntity.setRoleLevel(rolelevel);
            okRoleEntity.setRoleName(rolename);
            okRoleEntity.setServerId(serverid);
            okRoleEntity.setServerName(servername);
            okRoleEntity.setType(type);
            okRoleEntity.setVipLevel(viplevel);
            okRoleEntity.setRoleCreateTime(rolecreatetime);
            okRoleEntity.setBalance(balance);
            okRoleEntity.setCurrency(currency);
            okRoleEntity.setPower(power);
        }

        return okRoleEntity;
    }

    public String getViplevel() {
        return viplevel;
    }

    @Override
    public String toString() {
        // Labels use the camel-case names of OkRoleEntity, for example roleid prints as roleId and
        // rid as userId.
        return "OkRoleEntity{" +
                "roleId='" + roleid + '\'' +
                ", roleName='" + rolename + '\'' +
                ", roleLevel='" + rolelevel + '\'' +
                ", serverId='" + serverid + '\'' +
                ", serverName='" + servername + '\'' +
                ", vipLevel='" + viplevel + '\'' +
                ", type='" + type + '\'' +
                ", userId='" + rid + '\'' +
                ", roleCreateTime='" + rolecreatetime + '\'' +
                ", balance='" + balance + '\'' +
                ", currency='" + currency + '\'' +
                ", power='" + power + '\'' +
                '}';
    }

    public String getBalance() {
        return balance;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPower() {
        return power;
    }

    public String getRolecreatetime() {
        return rolecreatetime;
    }

    public String getRoleid() {
        return roleid;
    }

    public String getRolelevel() {
        return rolelevel;
    }

    public String getRolename() {
        return rolename;
    }

    public String getServerid() {
        return serverid;
    }

    public String getServername() {
        return servername;
    }

    public String getType() {
        return type;
    }


}

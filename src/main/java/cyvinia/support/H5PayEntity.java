/*
 * Holds an in-game H5 purchase request as parsed by Gson: each @SerializedName key matches its
 * lowercase field name, and a key missing from the JSON leaves a String field null and paystatus
 * 0. Fields are public; rid, channel and paystatus have no getter and are read directly, while
 * toString dumps every field for logging.
 */
package cyvinia.support;

import com.google.gson.annotations.SerializedName;

/**
 * H5充值实体类
 */

public class H5PayEntity extends BaseEntity {

    /**
     * Gson reads the JSON key productid into this field, and the same pattern holds for each
     * annotated field below, so renaming a field leaves the wire key unchanged.
     */
    @SerializedName("productid")
    public String productid;

    @SerializedName("rid")
    public String rid;

    @SerializedName("roleid")
    public String roleid;

    @SerializedName("rolename")
    public String rolename;

    @SerializedName("rolelevel")
    public String rolelevel;

    @SerializedName("extradata")
    public String extradata;

    @SerializedName("serverid")
    public String serverid;

    @SerializedName("servername")
    public String servername;

    @SerializedName("gamecno")
    public String gamecno;

    @SerializedName("channel")
    public String channel;

    /**
     * The only int field: a non-numeric paystatus value in the JSON makes Gson throw during
     * parsing instead of storing it.
     */
    @SerializedName("paystatus")
    public int paystatus;

    @SerializedName("viplevel")
    public String viplevel;

    @SerializedName("balance")
    public String balance;

    @SerializedName("currency")
    public String currency;

    @SerializedName("productdesc")
    public String productdesc;

    @SerializedName("productname")
    public String productname;

    @Override
    public String toString() {
        // rid is printed under the label uid and the prefix reads OkH5Pay, so log lines use those
        // names rather than the field and class names.
        return "OkH5Pay{" +
                "productid='" + productid + '\'' +
                ", uid='" + rid + '\'' +
                ", roleid='" + roleid + '\'' +
                ", rolename='" + rolename + '\'' +
                ", rolelevel='" + rolelevel + '\'' +
                ", extradata='" + extradata + '\'' +
                ", serverid='" + serverid + '\'' +
                ", servername='" + servername + '\'' +
                ", gamecno='" + gamecno + '\'' +
                ", channel='" + channel + '\'' +
                ", paystatus=" + paystatus +
                ", viplevel='" + viplevel + '\'' +
                ", balance='" + balance + '\'' +
                ", currency='" + currency + '\'' +
                ", productdesc='" + productdesc + '\'' +
                ", productname='" + productname + '\'' +
                '}';
    }

    public String getProductid() {
        return productid;
    }

    public String getServerId() {
        return serverid;
    }

    public String getServerName() {
        return servername;
    }

    public String getVipLevel() {
        return viplevel;
    }

    public String getBalance() {
        return balance;
    }

    public String getCurrency() {
        return currency;
    }

    public String getExtradata() {
        return extradata;
    }

    public String getGamecno() {
        return gamecno;
    }

    public String getProductdesc() {
        return productdesc;
    }

    public String getProductname() {
        return productname;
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

}

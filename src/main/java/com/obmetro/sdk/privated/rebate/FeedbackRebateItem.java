/*
 * Mutable holder for one feedback rebate entry, read by the feedback adapter through its getters
 * to label and colour a row's claim button and show amount and description. The two int flags act
 * as booleans where only 1 counts as true; any other value is treated as false by the adapter.
 */
package com.obmetro.sdk.privated.rebate;

/**
 * 问题反馈返利实体
 * 
 */
public class FeedbackRebateItem {

    public int fitMoney;

    /**
     * The adapter shows it as "+ " followed by Java's double text, for example "+ 2.0".
     */
    public double receiveMoney;

    /**
     * 1 means the rebate may be claimed; 0 or any other value makes the row show the not-complete
     * state.
     */
    public int isGetable;

    /**
     * 1 means already claimed and gives the done state, but only when isGetable is also 1.
     */
    public int hadReceive;

    public String description;

    public String name;

    /**
     * Has no getter or setter and is reachable only as the public field.
     */
    public String extra;

    /**
     * 配置id (conf_id), sent back when the reward is claimed.
     */
    public String confId;

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public String getName() {
        return name;
    }

    public void setReceiveMoney(double receiveMoney) {
        this.receiveMoney = receiveMoney;
    }

    public void setFitMoney(int fitMoney) {
        this.fitMoney = fitMoney;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFitMoney() {
        return fitMoney;
    }

    public void setIsGetable(int isGetable) {
        this.isGetable = isGetable;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getReceiveMoney() {
        return receiveMoney;
    }

    public void setHadReceive(int hadReceive) {
        this.hadReceive = hadReceive;
    }

    public int getIsGetable() {
        return isGetable;
    }

    public int getHadReceive() {
        return hadReceive;
    }

    public String getDescription() {
        return description;
    }


    @Override
    public String toString() {
        // The text includes five fields and leaves out name, extra and confId.
        return "FeedbackRebateBean{" + "fitMoney=" + fitMoney + ", receiveMoney=" + receiveMoney
                + ", isGetable=" + isGetable + ", hadReceive=" + hadReceive + ", description="
                + description + '}';
    }

}

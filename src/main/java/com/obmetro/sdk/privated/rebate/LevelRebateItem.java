/*
 * Mutable holder for one game-level rebate entry, which the level adapter reads to choose a row's
 * button state and show amount and description. isGetable and hadReceive are int flags compared
 * against 1, so any value other than 1 reads as false. level is stored with the entry.
 */
package com.obmetro.sdk.privated.rebate;

/**
 * 游戏等级返利实体信息类
 * 
 */
public class LevelRebateItem {

    public int level;

    /**
     * Rendered by the adapter as "+ " plus the double's string form, such as "+ 6.0".
     */
    public double receiveMoney;

    /**
     * The adapter treats 1 as claimable and every other value as not complete.
     */
    public int isGetable;

    /**
     * 1 means already claimed; it is only looked at when isGetable is 1.
     */
    public int hadReceive;

    public String description;

    public String name;

    /**
     * No accessor is defined; callers use the public field directly.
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

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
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
        // Prints level, amount, both flags and description; name, extra and confId are not
        // included.
        return "LevelRebateBean{" + "level=" + level + ", receiveMoney=" + receiveMoney
                + ", isGetable=" + isGetable + ", hadReceive=" + hadReceive + ", description="
                + description + '}';
    }
}

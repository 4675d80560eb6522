/*
 * Parses the rebate status reply into the user's level, accumulated money, the statistics window,
 * the total received, and up to three reward lists: power, accumulate and level. The scalar fields
 * are read first, including three show flags. Each list is built only when its flag equals 1 and
 * otherwise stays as it was, null on a fresh object. Every list is read the same way: the value
 * under its key is taken as text and parsed as a JSON array. Each element then becomes one item
 * holding a condition, money, receivable and received flags, a description and a conf id.
 */
package com.obmetro.sdk.privated.rebateresponse;

import android.text.TextUtils;

import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.privated.rebate.FeedbackRebateItem;
import com.obmetro.sdk.privated.rebate.LevelRebateItem;
import com.obmetro.sdk.privated.rebate.PowerRebateItem;
import com.obmetro.sdk.privated.rebateconfig.RebateConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返利状态响应解析
 */
public class RebateShowResponse extends ResponseData {
    /**
     * Null on a fresh object. An empty list means the flag was 1 but no entries were read. The
     * list is rebuilt only when its flag is 1, so a second parseData with the flag at 0 keeps the
     * earlier list.
     */
    public List<LevelRebateItem> levelConfs;  //等级返利列表
    public List<FeedbackRebateItem> accumulateConfs;  //累计返利列表
    public List<PowerRebateItem> powerConfs;  //战力返利列表
    public int level;  //当前等级
    public double accumulateMoney;  //当前累计充值
    public String dateStart;  //统计开始时间
    public String dateEnd;   //统计结束时间
    /**
     * Show flags: only the exact value 1 turns on parsing of the matching list; 0, 2 or a missing
     * key all skip it.
     */
    public int isShowLevelList; //是否显示等级返利
    public int isShowAccumulate; //是否显示累计返利
    public int isShowPowerList;  //是否显示战力返利
    /**
     * Stored as an int, and optInt truncates a fractional value in the reply, so 12.7 becomes 12.
     */
    public int userGetMoneyTotal; //总获得数

    public RebateShowResponse(String response) {
        super(response);
    }

    public List<LevelRebateItem> getLevelConfs() {
        return levelConfs;
    }

    /**
     * Stores the given list as is, without copying; parseData replaces it only when the level flag
     * is 1.
     */
    public void setLevelConfs(List<LevelRebateItem> levelConfs) {
        this.levelConfs = levelConfs;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    public void setAccumulateMoney(double accumulateMoney) {
        this.accumulateMoney = accumulateMoney;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<FeedbackRebateItem> getAccumulateConfs() {
        return accumulateConfs;
    }

    public void setAccumulateConfs(List<FeedbackRebateItem> accumulateConfs) {
        this.accumulateConfs = accumulateConfs;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public void setIsShowLevelList(int isShowLevelList) {
        this.isShowLevelList = isShowLevelList;
    }

    public List<PowerRebateItem> getPowerConfs() {
        return powerConfs;
    }

    public void setPowerConfs(List<PowerRebateItem> powerConfs) {
        this.powerConfs = powerConfs;
    }

    public void setIsShowAccumulate(int isShowAccumulate) {
        this.isShowAccumulate = isShowAccumulate;
    }

    public int getLevel() {
        return level;
    }

    public void setIsShowPowerList(int isShowPowerList) {
        this.isShowPowerList = isShowPowerList;
    }

    public double getAccumulateMoney() {
        return accumulateMoney;
    }

    public void setUserGetMoneyTotal(int userGetMoneyTotal) {
        this.userGetMoneyTotal = userGetMoneyTotal;
    }

    public String getDateStart() {
        return dateStart;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public int getIsShowLevelList() {
        return isShowLevelList;
    }

    public int getIsShowAccumulate() {
        return isShowAccumulate;
    }

    public int getIsShowPowerList() {
        return isShowPowerList;
    }

    public int getUserGetMoneyTotal() {
        return userGetMoneyTotal;
    }


    @Override
    public void parseData(JSONObject jsonData) {

        // The flags have to be read before the list branches below, because those branches test
        // them.
        userGetMoneyTotal = jsonData.optInt(RebateConfig.userGetMoneyTotalKey, 0);
        isShowPowerList = jsonData.optInt(RebateConfig.isShowPowerListKey, 0);
        isShowAccumulate = jsonData.optInt(RebateConfig.isShowAccumulateKey, 0);
        isShowLevelList = jsonData.optInt(RebateConfig.isShowLevelListKey, 0);

        // Missing scalars take defaults of 0, 0.0 or an empty string, so after parsing the dates
        // are never null.
        level = jsonData.optInt(RebateConfig.levelParam, 0);
        accumulateMoney = jsonData.optDouble(RebateConfig.accumulateMoneyParam, 0.0);
        dateStart = jsonData.optString(RebateConfig.dateStartKey, "");
        dateEnd = jsonData.optString(RebateConfig.dateEndKey, "");

        if (isShowPowerList == 1) {
            try {
                // The list is created before any parsing. Once the flag is 1 it is therefore
                // non-null, even if the key is missing, empty or malformed, in which case it stays
                // empty.
                powerConfs = new ArrayList<PowerRebateItem>();
                // Read as text and then parsed: optString returns a nested array in its JSON text
                // form and a string field as it is, so either shape is accepted.
                String powerConfStr = jsonData.optString(RebateConfig.powerConfListKey, "");
                if (!TextUtils.isEmpty(powerConfStr)) {
                    JSONArray jsonArray = new JSONArray(powerConfStr);
                    if (jsonArray.length() > 0) {
                        for (int i = 0, len = jsonArray.length(); i < len; i++) {
                            // getJSONObject throws if an element is not an object, and the catch
                            // below then ends the loop but keeps the items already added. For
                            // example, a bad third element leaves a list of two.
                            JSONObject jsonItem = jsonArray.getJSONObject(i);
                            if (jsonItem != null) {
                                PowerRebateItem powerItem = new PowerRebateItem();
                                // For power items the condition is the power required, read as an
                                // int with a default of 0.
                                powerItem.setPower(jsonItem.optInt(RebateConfig.conditionKey, 0));
                                // Money defaults to 0 when absent; the float literal 0f widens to
                                // 0.0.
                                powerItem.setReceiveMoney(jsonItem.optDouble(RebateConfig.moneyParam, 0f));
                                powerItem.setIsGetable(jsonItem.optInt(RebateConfig.isCanReceiveKey, 0));
                                powerItem.setHadReceive(jsonItem.optInt(RebateConfig.isAlreadyReceiveKey, 0));
                                powerItem.setDescription(jsonItem.optString(RebateConfig.descriptKey, ""));
                                powerItem.setConfId(jsonItem.optString(RebateConfig.confIdKey, ""));
                                powerConfs.add(powerItem);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // The failure is only printed, and parsing goes on with the accumulate and level
                // lists.
                e.printStackTrace();
            }
        }


        // Same steps as the power list, but the condition is stored as the money threshold to
        // reach.
        if (isShowAccumulate == 1){
            try {
                accumulateConfs = new ArrayList<FeedbackRebateItem>();
                String accumulateStr = jsonData.optString(RebateConfig.accumulateMoneyConfListKey, "");
                if (!TextUtils.isEmpty(accumulateStr)) {
                    JSONArray jsonArray = new JSONArray(accumulateStr);
                    if (jsonArray.length() > 0) {
                        for (int i = 0, len = jsonArray.length(); i < len; i++) {
                            JSONObject jsonItem = jsonArray.getJSONObject(i);
                            if (jsonItem != null) {
                                FeedbackRebateItem feedbackItem = new FeedbackRebateItem();
                                // The condition is read with optInt, so a fractional threshold
                                // such as 99.5 is truncated to 99.
                                feedbackItem.setFitMoney(jsonItem.optInt(RebateConfig.conditionKey, 0));
                                feedbackItem.setReceiveMoney(jsonItem.optDouble(RebateConfig.moneyParam, 0f));
                                feedbackItem.setIsGetable(jsonItem.optInt(RebateConfig.isCanReceiveKey, 0));
                                feedbackItem.setHadReceive(jsonItem.optInt(RebateConfig.isAlreadyReceiveKey, 0));
                                feedbackItem.setDescription(jsonItem.optString(RebateConfig.descriptKey, ""));
                                feedbackItem.setConfId(jsonItem.optString(RebateConfig.confIdKey, ""));
                                accumulateConfs.add(feedbackItem);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A failure here leaves accumulateConfs partly filled and does not affect the
                // level list.
                e.printStackTrace();
            }
        }

        // Same steps again, with the condition taken as the level to reach.
        if (isShowLevelList == 1){
            try {
                levelConfs = new ArrayList<LevelRebateItem>();
                String levelConfStr = jsonData.optString(RebateConfig.levelConfListKey, "");
                if (!TextUtils.isEmpty(levelConfStr)) {
                    JSONArray jsonArray = new JSONArray(levelConfStr);
                    if (jsonArray.length() > 0) {
                        for (int i = 0, len = jsonArray.length(); i < len; i++) {
                            JSONObject jsonItem = jsonArray.getJSONObject(i);
                            if (jsonItem != null) {
                                LevelRebateItem levelItem = new LevelRebateItem();
                                levelItem.setLevel(jsonItem.optInt(RebateConfig.conditionKey, 0));
                                levelItem.setReceiveMoney(jsonItem.optDouble(RebateConfig.moneyParam, 0f));
                                levelItem.setIsGetable(jsonItem.optInt(RebateConfig.isCanReceiveKey, 0));
                                levelItem.setHadReceive(jsonItem.optInt(RebateConfig.isAlreadyReceiveKey, 0));
                                levelItem.setDescription(jsonItem.optString(RebateConfig.descriptKey, ""));
                                levelItem.setConfId(jsonItem.optString(RebateConfig.confIdKey, ""));
                                levelConfs.add(levelItem);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A failure here is printed, and the scalars and earlier lists stay as already
                // parsed.
                e.printStackTrace();
            }
        }

    }

    /**
     * Lists print through their own toString, so how much item detail shows depends on the item
     * classes; a list skipped by its flag prints as null on a fresh object.
     */
    public String toDebugString() {
        return "ResponseRebateData{" +
                "level_conf_list=" + levelConfs +
                ", accmulate_money_conf_list=" + accumulateConfs +
                ", power_conf_list=" + powerConfs +
                ", level=" + level +
                ", accumulate_money=" + accumulateMoney +
                ", date_start='" + dateStart + '\'' +
                ", date_end='" + dateEnd + '\'' +
                ", is_show_level_list=" + isShowLevelList +
                ", is_show_accumulate=" + isShowAccumulate +
                ", is_show_power_list=" + isShowPowerList +
                ", userGetMoneyTotal=" + userGetMoneyTotal +
                '}';
    }
}

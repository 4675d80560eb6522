/*
 * Holds the account and session details from a login reply. parseData copies each data field under
 * its OkConstants key, with an empty string or 0 for missing ones, and derives the verification
 * flag. A record can also start empty through the no-argument constructor and be filled through
 * the setters, which store values as given.
 */
package com.obmetro.sdk.entity.response;

import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;

import org.json.JSONObject;

public class ResponseLoginData extends ResponseData {
    public String mUid;
    public String mToken;
    public String mUsername;
    public String mPhone;
    public String mIsNew;
    public String mIsRT;
    public String mVsign;
    public String mUserType;
    /**
     * Never set by parseData; it changes only through setmRealNameIsOpenState and stays false
     * otherwise.
     */
    public boolean mRealNameIsOpenState;
    public boolean mHadVerify;
    public String mRealName;
    public String mIdentityCard;
    public int mAge;

    public String time;

    /**
     * The text "{}" has no code or data key, so mCode stays -1, parseData is skipped and every
     * field keeps its default until a setter fills it.
     */
    public ResponseLoginData() {
        super("{}");
    }

    public ResponseLoginData(String rawResp) {
        super(rawResp);
    }

    @Override
    public void parseData(JSONObject obj) {
        mUid = obj.optString(OkConstants._UID, "");
        mToken = obj.optString(OkConstants._TOKEN, "");
        mUsername = obj.optString(OkConstants._USERNAME, "");
        mPhone = obj.optString(OkConstants._PHONE, "");
        mIsNew = obj.optString(OkConstants._ISNEW, "");
        mIsRT = obj.optString(OkConstants._ISRT, "");
        mVsign = obj.optString(OkConstants._VSIGN, "");
        mUserType = obj.optString(OkConstants._USERTYPE, "");
        mRealName = obj.optString(OkConstants._CNAME, "");
        mIdentityCard = obj.optString(OkConstants._IDCARD, "");
        // Verification is inferred from the identity card alone: any non-empty card string makes
        // this true, a missing one false.
        mHadVerify = !TextUtils.isEmpty(mIdentityCard);
        mAge = obj.optInt("age", 0);
        time = obj.optString(OkConstants._TIME, "");
    }

    public int getAge() {
        return mAge;
    }

    public String getLoginToken() {
        return mToken;
    }

    public String getPhone() {
        return mPhone;
    }

    /**
     * Overrides the base getter: it returns the value read under OkConstants._TIME by parseData or
     * given to setTime, not the base class's mTime.
     */
    public String getTime() {
        return time;
    }

    public String getUid() {
        return mUid;
    }

    public String getUserName() {
        return mUsername;
    }

    public String getUserType() {
        return mUserType;
    }

    public String getVsign() {
        return mVsign;
    }

    /**
     * Only the exact string "1" counts; "0", "" or null give false, and isRT follows the same
     * rule.
     */
    public boolean isNew() {
        return "1".equals(mIsNew);
    }

    public boolean isRT() {
        return "1".equals(mIsRT);
    }

    public void setmAge(int mAge) {
        this.mAge = mAge;
    }

    public void setmHadVerify(boolean mHadVerify) {
        this.mHadVerify = mHadVerify;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setmIdentityCard(String mIdentityCard) {
        this.mIdentityCard = mIdentityCard;
    }

    public void setmIsNew(String mIsNew) {
        this.mIsNew = mIsNew;
    }

    public void setmIsRT(String mIsRT) {
        this.mIsRT = mIsRT;
    }

    public void setmPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public void setmRealName(String mRealName) {
        this.mRealName = mRealName;
    }

    public void setmRealNameIsOpenState(boolean mRealNameIsOpenState) {
        this.mRealNameIsOpenState = mRealNameIsOpenState;
    }

    public void setmToken(String mToken) {
        this.mToken = mToken;
    }

    public void setmUid(String mUid) {
        this.mUid = mUid;
    }

    public void setmUserType(String mUserType) {
        this.mUserType = mUserType;
    }

    public void setmUsername(String mUsername) {
        this.mUsername = mUsername;
    }

    public void setmVsign(String mVsign) {
        this.mVsign = mVsign;
    }
}

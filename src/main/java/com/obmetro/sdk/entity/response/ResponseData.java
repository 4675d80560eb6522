/*
 * Parses the JSON envelope shared by network replies and passes its data object to a subclass. The
 * constructor keeps the raw text, reads code, msg and data, takes time and sign from data, then
 * calls parseData on that same object; validateSign rebuilds an MD5 digest from the data fields to
 * compare against sign.
 */
package com.obmetro.sdk.entity.response;

import android.text.TextUtils;

import com.obmetro.sdk.utils.DigestUtil;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.OkRequestMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 网络接口的返回数据
 */
public abstract class ResponseData {

    public int mCode = -1;
    public String mMsg;
    public JSONObject mDataJSON;
    public String mTime;
    public String mSign;
    public String mRawResponse;

    public ResponseData(final String rawResp) {
        mRawResponse = rawResp;
        // parseData runs inside this super call, before any subclass field initializers, so a
        // subclass field given an initializer would overwrite the parsed value.
        parseRawResponse(rawResp);
    }

    private void parseRawResponse(String rawResult) {

        // Any parse failure is caught and printed, leaving mCode at -1 and msg, data, time and
        // sign null.
        try {

            JSONObject result = new JSONObject(rawResult);

            mCode = result.optInt("code", -1);

            mMsg = result.optString("msg", "");

            mDataJSON = result.optJSONObject("data");

            // Without a data object parseData is skipped, so subclass fields keep their Java
            // defaults.
            if (null != mDataJSON) {
                mTime = mDataJSON.optString("time", "");
                mSign = mDataJSON.optString("sign", "");

                parseData(mDataJSON);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getCode() {
        return mCode;
    }

    public JSONObject getDataJSON() {
        return mDataJSON;
    }

    public String getMsg() {
        return mMsg;
    }

    public String getRawResponse() {
        return mRawResponse;
    }

    public String getSign() {
        return mSign;
    }

    public String getTime() {
        return mTime;
    }

    public abstract void parseData(JSONObject obj);

    /**
     * Returns true when there is no data object, and false when sign is empty or differs from the
     * locally computed digest.
     */
    public boolean validateSign() {
        if (null == mDataJSON) {
            OkLogger.logError("the data of response is null, so no need to validate sign");
            return true;
        } else if (TextUtils.isEmpty(mSign)) {
            return false;
        }

        final Iterator<String> iterator = mDataJSON.keys();

        final OkRequestMap params = new OkRequestMap();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (!"sign".equals(key)) {
                params.putParameter(key, mDataJSON.optString(key, ""));
            }
        }

        final List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);

        String temp = "";
        for (final String k : keys) {
            temp = temp + params.get(k);
        }

        // Values are concatenated in sorted key order with no separator, then the fixed key string
        // is appended: data {b:"2",a:"1",sign:s} digests "12" followed by that key.
        temp += "YOUR_SIGN_KEY";
        final String localSign = DigestUtil.md5Hex(temp);

        if (mSign.equals(localSign)) {
            OkLogger.logDebug("validate sign successfully");
            return true;
        } else {
            OkLogger.logDebug("validate sign failed");
            return false;
        }
    }

}

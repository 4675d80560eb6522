/*
 * Fetches a JSON document by HTTP GET off the main thread and stores the fields it reads in a
 * cache through DataCacheHandler.setGameShowInfo. doInBackground runs the request, and AsyncTask
 * hands its result to onPostExecute on the main thread, which parses it into a SelneLixShowInfo.
 */
package com.obmetro.sdk.model.init;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.utils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SelneLixShowInfoModel extends AsyncTask<String, Void, String> {
  public SelneLixShowInfoModel() {
  }

  /**
   * The caller must pass at least one string, and only the first is used as the request target.
   */
  public String doInBackground(String... paramVarArgs) {
    return HttpUtil.requestGet(paramVarArgs[0], null);
  }

  public void onPostExecute(String paramString) {
    super.onPostExecute(paramString);
    try {
      // An empty or null result leaves the cached value as it was, and so does text that is not
      // valid JSON, since the exception is caught below.
      if (!TextUtils.isEmpty(paramString)) {
        JSONObject localJSONObject = new JSONObject(paramString);
        // Missing keys fall back to defaults: 0 for status and hideSubject, and an empty string
        // for h5Url.
        int i = localJSONObject.optInt("status", 0);
        paramString = localJSONObject.optString("h5Url", "");
        int j = localJSONObject.optInt("hideSubject", 0);
        SelneLixShowInfo localSelneLixShowInfo = new SelneLixShowInfo();
        localSelneLixShowInfo.setStatus(i);
        localSelneLixShowInfo.setH5Url(paramString);
        localSelneLixShowInfo.setHideSubject(j);
        DataCacheHandler.setGameShowInfo(localSelneLixShowInfo);
      }
      return;
    }
    catch (JSONException e) {
    }
  }

  public static class SelneLixShowInfo {
    public int status;
    public String h5Url;
    public int hideSubject;

    public SelneLixShowInfo() {
    }

    public String getH5Url() {
      return this.h5Url;
    }

    public int getHideSubject() {
      return this.hideSubject;
    }

    public int getStatus() {
      return this.status;
    }

    public void setH5Url(String paramString) {
      this.h5Url = paramString;
    }

    public void setHideSubject(int paramInt) {
      this.hideSubject = paramInt;
    }

    public void setStatus(int paramInt) {
      this.status = paramInt;
    }
  }
}

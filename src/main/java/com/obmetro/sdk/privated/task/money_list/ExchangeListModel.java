/*
 * Parses the exchange amount list response and reports it to an OkCallback of String arrays. The
 * response must be a JSON object whose "code" is 0. Its "data" field is itself JSON text whose own
 * "data" field holds the array of amounts, and each amount is returned as a string. onOpSuccess
 * and onOpFail are empty, so results reach the caller only through handleResponse.
 */
package com.obmetro.sdk.privated.task.money_list;

import android.text.TextUtils;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkViewModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeListModel extends OkViewModel {
    public OkCallback<String[]> callback;

    public ExchangeListModel(RequestData requestData, OkCallback<String[]> callback) {
        super(null, requestData);
        this.callback = callback;
    }

    @Override
    public void onOpSuccess(ResponseData data) {
    }

    @Override
    public void onOpFail(OkError err) {
    }

    @Override
    public void handleResponse(String response) {
        // With no callback there is no one to report to, so the response is not parsed.
        if (callback == null) return;

        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optInt("code");
            if (code != 0) {
                // The server's "msg" is passed on when present; otherwise the fixed fallback text
                // is used.
                String msg = jsonObject.optString("msg", "获取兑换金额失败");
                callback.onFail(new OkError(code, msg));
                return;
            }

            String data = jsonObject.optString("data");
            if (TextUtils.isEmpty(data)) {
                callback.onFail(new OkError(code, "无返回数据"));
            }

            JSONObject dataJson = new JSONObject(data);
            if (TextUtils.isEmpty(dataJson.optString("data"))) {
                callback.onFail(new OkError(code, "暂无兑换金额数组"));
                return;
            }


            String arr = dataJson.optString("data");
            // An empty array literal counts as "not configured" and is reported as a failure
            // instead of an empty success.
            if (TextUtils.isEmpty(arr) || (!TextUtils.isEmpty(arr) && arr.equals("[]"))) {
                callback.onFail(new OkError(code, "兑换金额暂未配置"));
                return;
            }

            JSONArray jsonArray = new JSONArray(arr);
            // Only a non-empty array reaches onSuccess. getString turns each element into text, so
            // [6, 30] gives {"6", "30"}.
            if (jsonArray.length() > 0) {
                int len = jsonArray.length();
                String[] arrList = new String[len];
                for (int i = 0; i < len; i++) {
                    arrList[i] = jsonArray.getString(i);
                }
                callback.onSuccess(arrList);
            }
        } catch (JSONException e) {

            // A JSON parse error is only logged, and the callback is not called.
            e.printStackTrace();
        }
    }
}

/*
 * Reads the total paid amount from a JSON response and opens the customer-service floating window
 * for the stored Activity, passing that amount as text.
 */
package com.obmetro.sdk.model.f;

import android.app.Activity;
import android.text.TextUtils;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.windowmanager.FloatingWindowManager;

import org.json.JSONObject;

public class FloatingPayModel extends OkViewModel {

    public Activity activity;

    public FloatingPayModel(Activity activity, OkBasePresent present, RequestData requestData) {
        super(present, requestData);
        this.activity = activity;
    }

    @Override
    public void handleResponse(String result) {
        // Starts empty so the window is still shown when the body is empty or cannot be parsed.
        String totalPay = "";
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject totalObj = new JSONObject(result);
                JSONObject dataObj = totalObj.optJSONObject("data");
                // A missing "data" object leaves dataObj null, and the resulting exception is
                // caught, which keeps totalPay empty. A missing "totalpay" field gives 0, which is
                // passed on as "0".
                int totalFee = dataObj.optInt("totalpay");
                totalPay = String.valueOf(totalFee);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        FloatingWindowManager.showCustomerService(activity, totalPay);
    }

    @Override
    public void onOpFail(OkError error) {

    }

    @Override
    public void onOpSuccess(ResponseData responseData) {

    }
}

/*
 * Builds the request that reports a Tencent payment result. It adds the Tencent account and
 * payment fields of one TencentPayInfo to the base PayInfoRequest parameters and posts them to a
 * fixed URL.
 */
package com.obmetro.common.entity.request.tencent;

import android.content.Context;

import com.obmetro.common.entity.pojo.BasePayInfo;
import com.obmetro.common.entity.pojo.TencentPayInfo;
import com.obmetro.common.entity.request.PayInfoRequest;
import com.obmetro.sdk.utils.OkRequestMap;

public class TencentRequestPayResultData extends PayInfoRequest {
    /**
     * Set once by the constructor and read by buildRequestParams and getThirdPayInfo, so it must
     * be non-null before parameters are built.
     */
    public TencentPayInfo tencentPayInfo;

    public TencentRequestPayResultData(Context context, TencentPayInfo tencentPayInfo) {
        super(context);
        this.tencentPayInfo = tencentPayInfo;
    }

    @Override
    public OkRequestMap buildRequestParams() {
        // Starts from the parent's map so these keys are added to the common ones; amt is the only
        // value passed through String.valueOf.
        OkRequestMap map = super.buildRequestParams();
        map.putParameter("cno", tencentPayInfo.getCno());
        map.putParameter("openid", tencentPayInfo.getOpenid());
        map.putParameter("openkey", tencentPayInfo.getOpenKey());
        map.putParameter("pay_token", tencentPayInfo.getPayToken());
        map.putParameter("pf", tencentPayInfo.getPf());
        map.putParameter("pfkey", tencentPayInfo.getPfkey());
        map.putParameter("amt", String.valueOf(tencentPayInfo.getAmt()));
        map.putParameter("login_type", tencentPayInfo.getLoginType());
        return map;
    }

    @Override
    public String getRequestUrl() {
        return "https://api.sdk.example/pay/?ac=response";
    }

    @Override
    public BasePayInfo getThirdPayInfo() {
        return tencentPayInfo;
    }

}

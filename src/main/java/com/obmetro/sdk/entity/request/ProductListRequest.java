/*
 * Requests product details for a set of ids, joining the varargs into one comma-separated string
 * that is sent as "productids" to the productList endpoint.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.utils.OkRequestMap;

public class ProductListRequest extends RequestData {

    public String productIds;

    public ProductListRequest(Context context, String... productIds) {
        super(context);
        this.productIds = "";
        // For ids "a","b" the loop builds "a,b," and the trim below turns it into "a,b"; with no
        // ids the string stays "" and the trim is skipped.
        for (String productId : productIds) {
            this.productIds += productId + ",";
        }

        // drop the trailing comma
        if(this.productIds != null && this.productIds.length() > 0){
            this.productIds  = this.productIds.substring(0, this.productIds .length() - 1);
        }
    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap entity = super.buildRequestParams();
        entity.putParameter("productids", productIds);
        return entity;
    }

    @Override
    public String getRequestUrl() {
        return "https://sdk-pay.example/?ac=productList";
    }
}

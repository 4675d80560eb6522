/*
 * Builds the request that looks up one product. It takes the base parameters, adds the product id
 * under the key productid, and targets the common URL with the pay/product action appended.
 */
package okxx.payproduct;

import android.app.Activity;

import okxx.http.BaseRequest;
import okxx.http.RequestParams;

public class PayProductRequest extends BaseRequest {
    public final String productId;

    public PayProductRequest(Activity context, String productId) {
        super(context);
        this.productId = productId;
    }

    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();
        params.putIfNotEmpty("productid", productId);
        return params;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=pay&ac=product");
    }
}

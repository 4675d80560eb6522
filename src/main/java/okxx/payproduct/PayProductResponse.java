/*
 * Holds the server's reply to the product request. Gson fills the four string fields from the JSON
 * keys named in their annotations, next to whatever ApiResponse carries, and each getter returns
 * its field as it is.
 */
package okxx.payproduct;

import com.google.gson.annotations.SerializedName;

import okxx.account.ApiResponse;

public class PayProductResponse extends ApiResponse {

    @SerializedName("price")
    public String price;
    @SerializedName("param")
    public String param;
    @SerializedName("productid")
    public String productId;
    @SerializedName("productname")
    public String productName;

    public String getPrice() {
        return price;
    }

    public String getParam() {
        return param;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }
}

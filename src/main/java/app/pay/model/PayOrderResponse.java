/*
 * Gson maps the order-creation reply onto these fields by their SerializedName keys, on top of the
 * common ApiResponse fields. PayWebFragment reads the order number, price, channel and page URL
 * after placing an order.
 */
package app.pay.model;

import com.google.gson.annotations.SerializedName;

import okxx.account.ApiResponse;

/****
 * 应用：下单返回的内容
 **/
public class PayOrderResponse extends ApiResponse {

    //支付平台
    @SerializedName("paytype")
    public String payType;
    //游戏订单号
    @SerializedName("cno")
    public String cno;
    //价格
    @SerializedName("price")
    public String price;
    //支付地址
    @SerializedName("url")
    public String url;

    public String getPayType() {
        return payType;
    }

    public String getCno() {
        return cno;
    }

    public String getPrice() {
        return price;
    }

    public String getUrl() {
        return url;
    }

}

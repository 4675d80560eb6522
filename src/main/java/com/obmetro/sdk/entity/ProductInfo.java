/*
 * Holds one product, filled only through the constructor; there are no setters, though the fields
 * are public.
 */
package com.obmetro.sdk.entity;

/**
 * 商品信息
 */
public class ProductInfo {

    /** 商品id */
    public String productId;
    /** 商品名 */
    public String productName;
    /** 商品描述（服务端字段 summary） */
    public String productDesc;
    /** 商品价格 */
    public String price;
    /** 商品对应的游戏币 */
    public String gold;

    /**
     * The summary argument is stored in productDesc, so the server's summary is read back through
     * getProductDesc.
     */
    public ProductInfo(String productId, String productName, String summary, String price, String gold) {
        this.productId = productId;
        this.productName = productName;
        this.productDesc = summary;
        // price and gold are kept as strings exactly as given; no parsing or range check happens
        // here.
        this.price = price;
        this.gold = gold;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getPrice() {
        return price;
    }

    public String getGold() {
        return gold;
    }

    @Override
    public String toString() {
        return "ProductInfo{" +
                "productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", price='" + price + '\'' +
                ", gold='" + gold + '\'' +
                '}';
    }
}

package com.telvevan.simplecameradisable.model;

/**
 * The product the payment server sells: price, currency, name and the store's item id.
 */
public class GetProductResponse {
    private double price;
    private String currency;
    private String name;
    private String skuId;

    public double getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public String getName() {
        return name;
    }

    public String getSkuId() {
        return skuId;
    }
}

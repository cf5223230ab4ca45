/*
 * Maps skus to purchases; for an sku that is not in the map, hasPurchase answers false and
 * getPurchase returns null.
 */
package com.telvevan.simplecameradisable.utils.inapp;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the billing service reported, by sku.
 */
public class Inventory {
    private final Map<String, Purchase> mPurchaseMap = new HashMap<>();

    public boolean hasPurchase(String sku) {
        return mPurchaseMap.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }
}

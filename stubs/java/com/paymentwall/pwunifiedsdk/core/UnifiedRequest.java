// Stand-in for Paymentwall's unified SDK: the payment request handed to the payment screen.
package com.paymentwall.pwunifiedsdk.core;

import java.io.Serializable;

/**
 * Setters only store the payment settings in serializable fields, and addPwLocal just sets a flag;
 * nothing here reads them back.
 */
public class UnifiedRequest implements Serializable {
    private String pwProjectKey;
    private String pwSecretKey;
    private double amount;
    private String currency;
    private String itemName;
    private String itemId;
    private String userId;
    private int signVersion;
    private int timeout;
    private boolean pwLocal;

    public void setPwProjectKey(String pwProjectKey) {
        this.pwProjectKey = pwProjectKey;
    }

    public void setPwSecretKey(String pwSecretKey) {
        this.pwSecretKey = pwSecretKey;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSignVersion(int signVersion) {
        this.signVersion = signVersion;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void addPwLocal() {
        pwLocal = true;
    }
}

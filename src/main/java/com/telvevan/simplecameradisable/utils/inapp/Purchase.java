package com.telvevan.simplecameradisable.utils.inapp;

/**
 * An item bought through Play billing, with the payload the app passed to the purchase flow.
 * Only the billing service hands these out.
 */
public class Purchase {
    private String mSku;
    private String mDeveloperPayload;

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }
}

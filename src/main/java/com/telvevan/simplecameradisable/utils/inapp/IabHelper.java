/*
 * Each call reports at once, on the caller's thread, through the listener it is given, with an
 * IabResult whose code is 0 or 3. startSetup has to come first: it sets mSetupDone. The inventory
 * query and the purchase flow read that flag to choose between their own message and the
 * not-set-up one.
 */
package com.telvevan.simplecameradisable.utils.inapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Play in-app billing. Setup looks for the Play billing service; without it setup fails, and the
 * inventory query and purchase flow fail while setup is not done. This build carries no billing
 * service interface, so no purchase is ever reported: the pro check stays in force.
 */
public class IabHelper {
    /**
     * Only code 0 counts as success in IabResult.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private final Context mContext;
    private boolean mSetupDone;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public static class IabAsyncInProgressException extends Exception {
    }

    public IabHelper(Context ctx, String base64PublicKey) {
        // The application context is kept so that the helper does not pin an Activity.
        mContext = ctx.getApplicationContext();
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // Setup counts as done when at least one service answers the bind intent within the Play
        // Store package; a null or empty list gives code 3. Each call recomputes the flag.
        List<ResolveInfo> services = mContext.getPackageManager().queryIntentServices(serviceIntent, 0);
        mSetupDone = services != null && !services.isEmpty();
        listener.onIabSetupFinished(mSetupDone
                ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")
                : new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
    }

    public boolean isSetupDone() {
        return mSetupDone;
    }

    public boolean isAsyncInProgress() {
        return false;
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        // The inventory is new and empty in both branches.
        listener.onQueryInventoryFinished(mSetupDone
                ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.")
                : notSetUp(), new Inventory());
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        // Both branches give code 3 and a null Purchase, so listeners have to treat the purchase
        // as absent.
        listener.onIabPurchaseFinished(mSetupDone
                ? new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Purchase flow unavailable in this build.")
                : notSetUp(), null);
    }

    private IabResult notSetUp() {
        return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "IAB helper is not set up.");
    }
}

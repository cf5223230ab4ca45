// Stand-in for the Google Mobile Ads SDK: the load callbacks an ad listener may override.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}

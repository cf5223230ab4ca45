/*
 * Wraps one interstitial ad. The constructor starts a load only in advertisement mode, setListener
 * attaches the caller's listener, and showInterstitialAd shows the ad once it has loaded.
 */
package com.telvevan.simplecameradisable.utils;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.telvevan.simplecameradisable.application.SimpleCameraDisableApp;

/**
 * The app's full-screen ad: loaded ahead for free users and shown when one has arrived.
 */
public class AdManager {

    private InterstitialAd interstitialAd;

    public AdManager(Context context) {
        interstitialAd = new InterstitialAd(context);
        if (SimpleCameraDisableApp.getInstance().isAdvertisementMode()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    public void setListener(AdListener listener) {
        interstitialAd.setAdListener(listener);
    }

    public void showInterstitialAd() {
        // When no ad is ready nothing shows; a new load is requested instead, so a later call may
        // show it.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else if (SimpleCameraDisableApp.getInstance().isAdvertisementMode()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
}

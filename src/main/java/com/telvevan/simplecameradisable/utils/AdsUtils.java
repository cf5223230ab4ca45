package com.telvevan.simplecameradisable.utils;

import android.content.Context;

/**
 * Ads are shown only to free users (appState[6] "0"), so the state is loaded before any ad loads.
 */
public class AdsUtils {

    public static void initAdsLoading(Context context) {
        FileUtils.getInstance().createAndCheckFiles(context);
        FileUtils.getInstance().initState(context);
    }
}

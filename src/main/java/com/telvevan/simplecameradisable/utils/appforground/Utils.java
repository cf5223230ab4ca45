package com.telvevan.simplecameradisable.utils.appforground;

import com.telvevan.simplecameradisable.BuildConfig;

public class Utils {

    public static boolean isChineseVersion() {
        return "chineseVersion".equals(flavor());
    }

    public static boolean isPlaystoreVersion() {
        return "playstoreVersion".equals(flavor());
    }

    // The build's flavour; the JVM setting stands in for building the other flavour.
    private static String flavor() {
        return System.getProperty("simplecameradisable.flavor", BuildConfig.FLAVOR);
    }
}

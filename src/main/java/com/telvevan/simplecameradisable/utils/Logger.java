/*
 * Writes error lines to the Android log, under the app's own tag unless the caller gives another.
 */
package com.telvevan.simplecameradisable.utils;

import android.util.Log;

public class Logger {

    private static final String TAG = "SimpleCameraDisable";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

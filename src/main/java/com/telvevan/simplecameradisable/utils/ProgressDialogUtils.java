/*
 * Keeps at most one progress dialog of its own on screen: showing a new one first dismisses the
 * previous one, and dismissing also drops the reference.
 */
package com.telvevan.simplecameradisable.utils;

import android.app.Activity;
import android.app.ProgressDialog;

public class ProgressDialogUtils {
    private static ProgressDialogUtils instance;
    private ProgressDialog dialog;

    public static ProgressDialogUtils getInstance() {
        if (instance == null) {
            instance = new ProgressDialogUtils();
        }
        return instance;
    }

    public void showDialog(Activity activity) {
        dismissDialog();
        dialog = new ProgressDialog(activity);
        // Back and outside taps cannot close it; only dismissDialog does.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}

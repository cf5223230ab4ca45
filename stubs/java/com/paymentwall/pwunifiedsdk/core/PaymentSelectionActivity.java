// Stand-in for Paymentwall's payment screen: nobody can pay here, so it returns its cancel
// result at once.
package com.paymentwall.pwunifiedsdk.core;

import android.app.Activity;
import android.os.Bundle;

public class PaymentSelectionActivity extends Activity {
    public static final int RESULT_CANCEL = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCEL);
        finish();
    }
}

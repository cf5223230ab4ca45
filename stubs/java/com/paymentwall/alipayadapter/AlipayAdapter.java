// Stand-in for Paymentwall's Alipay adapter: holds the payment fields and the fragment's callbacks;
// nobody can pay here, so every payment comes back cancelled through AlipayResultHandler.
package com.paymentwall.alipayadapter;

import android.content.Context;
import android.support.v4.app.Fragment;

import app.payment.alipay.AlipayResultHandler;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class AlipayAdapter {
    public Fragment fragment;
    public Method mthShowWait;
    public Method mthHideWait;
    public Method mthSuccess;
    public Method mthCancel;
    public Method mthError;
    public final Map<String, String> psAlipay = new HashMap<>();

    public void processAlipayPayment(Context context, Map<String, String> params) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        new AlipayResultHandler(this).obtainMessage(0x1111, result).sendToTarget();
    }
}

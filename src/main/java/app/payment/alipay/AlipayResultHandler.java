/*
 * Handler that turns a payment result message into at most one adapter callback, invoked on
 * adapter.fragment and chosen by the result's status string.
 */
package app.payment.alipay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.paymentwall.alipayadapter.AlipayAdapter;

import java.util.Map;

public class AlipayResultHandler extends Handler {

    public final AlipayAdapter adapter;

    /**
     * Uses the no-argument Handler constructor, so the handler binds to the looper of the thread
     * that creates it and handles messages on that thread.
     */
    public AlipayResultHandler(AlipayAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // Messages with any other what value are ignored. msg.obj must be a Map of strings, or
            // the cast fails and the error is only printed.
            if (msg.what == 0x1111) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultStatus = payResult.getResultStatus();

                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {

                    adapter.mthSuccess.invoke(adapter.fragment);

                } else if (TextUtils.equals(resultStatus, "6001")){

                    adapter.mthCancel.invoke(adapter.fragment);

                }else if (TextUtils.equals(resultStatus, "8000")) {
                    // "8000" 时不调用任何回调
                }else{
                    // 其他值判断为支付失败
                    adapter.mthError.invoke(adapter.fragment);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

/*
 * Connects a network request's lifecycle to the Alipay adapter. showWait, hideWait and
 * handleFailure each invoke one adapter callback on adapter.fragment. handleResponse copies the
 * response's data fields into adapter.psAlipay and then hands that map to processAlipayPayment.
 * Every method catches and prints any exception, so none of them reaches the caller.
 */
package app.payment.alipay;

import android.content.Context;

import com.paymentwall.alipayadapter.AlipayAdapter;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlipayPaymentCallback implements ApiRequest.Callback {

    public final AlipayAdapter adapter;
    public final Context context;

    public AlipayPaymentCallback(AlipayAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void hideWait() {
        try {
            adapter.mthHideWait.invoke(adapter.fragment);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void handleResponse(int statusCode, String content) {
        try {
            JSONObject jsonObj = new JSONObject(content);
            // Without a "data" key nothing is copied and no adapter callback runs, so the caller
            // sees neither a payment nor an error.
            if (jsonObj.has("data")) {

                JSONObject dataObj = jsonObj.getJSONObject("data");
                Iterator<String> keys = dataObj.keys();
                // only plain values are copied, nested objects and arrays are skipped
                while( keys.hasNext() ) {
                    String key = keys.next();
                    // isNull is true both for absent keys and for JSON null, so such keys leave
                    // any earlier value in psAlipay untouched.
                    if (!dataObj.isNull(key)) {
                        JSONObject obj = dataObj.optJSONObject(key);
                        JSONArray array = dataObj.optJSONArray(key);
                        // optString stores numbers and booleans as text, e.g. 5 becomes "5".
                        if (null == obj && null == array)
                            adapter.psAlipay.put(key, dataObj.optString(key));
                    }
                }

                // Runs only after the loop, so processAlipayPayment sees the whole merged map.
                adapter.processAlipayPayment(context, adapter.psAlipay);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void handleFailure(int statusCode, String headers, Throwable error) {
        try {
            adapter.mthError.invoke(adapter.fragment);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void showWait() {
        try {
            adapter.mthShowWait.invoke(adapter.fragment);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

/*
 * Checks the Alipay payment path at its two entry points: AlipayPaymentCallback, which takes the
 * server response, and AlipayResultHandler, which takes the payment result message. A Host
 * fragment records which of its success, cancel and error methods run. setUp hands those methods
 * to the adapter as reflected Method objects, so each assertion reads the adapter's choice from
 * host.calls.
 */
package com.telvevan.simplecameradisable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import app.payment.alipay.AlipayPaymentCallback;
import app.payment.alipay.AlipayResultHandler;

import com.paymentwall.alipayadapter.AlipayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AlipayTest {

    public static class Host extends Fragment {
        final List<String> calls = new ArrayList<>();

        public void success() {
            calls.add("success");
        }

        public void cancel() {
            calls.add("cancel");
        }

        public void error() {
            calls.add("error");
        }
    }

    private final Host host = new Host();
    private final AlipayAdapter adapter = new AlipayAdapter();
    private AlipayPaymentCallback callback;

    @Before
    public void setUp() throws Exception {
        StateReset.reset();
        adapter.fragment = host;
        adapter.mthSuccess = Host.class.getMethod("success");
        adapter.mthCancel = Host.class.getMethod("cancel");
        adapter.mthError = Host.class.getMethod("error");
        callback = new AlipayPaymentCallback(adapter, RuntimeEnvironment.getApplication());
    }

    @Test
    public void plainFieldsReachTheAdapterWhichAnswersUnpaid() {
        // Only the string and number fields of data reach psAlipay, with numbers as text (5
        // becomes "5"); the object, array and null fields are dropped.
        callback.handleResponse(200, "{\"data\":{\"sign\":\"s1\",\"amount\":5,\"extra\":{\"a\":1},\"list\":[1],\"none\":null}}");
        Map<String, String> expected = new HashMap<>();
        expected.put("sign", "s1");
        expected.put("amount", "5");
        assertEquals(expected, adapter.psAlipay);
        // Idling runs any work posted to the main looper before host.calls is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("cancel"), host.calls);
    }

    @Test
    public void resultStatusPicksTheCallback() {
        AlipayResultHandler handler = new AlipayResultHandler(adapter);
        for (String status : new String[]{"9000", "6001", "8000", "4000"}) {
            // Of the four statuses, 9000 gives success and 6001 gives cancel, while 8000 and 4000
            // between them add a single error, since the list has three entries.
            handler.handleMessage(handler.obtainMessage(0x1111, Collections.singletonMap("resultStatus", status)));
        }
        // A message whose what is 1 rather than 0x1111 adds nothing, even with status 9000: the
        // list still ends at error.
        handler.handleMessage(handler.obtainMessage(1, Collections.singletonMap("resultStatus", "9000")));
        assertEquals(Arrays.asList("success", "cancel", "error"), host.calls);
    }

    @Test
    public void responsesWithoutDataOrJsonStartNoPayment() {
        callback.handleResponse(200, "{\"result\":{}}");
        callback.handleResponse(200, "not json");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adapter.psAlipay.isEmpty());
        assertTrue(host.calls.isEmpty());
        // A failed request calls error straight away; no idling comes before the check.
        callback.handleFailure(500, "", new Exception());
        assertEquals(Collections.singletonList("error"), host.calls);
    }
}

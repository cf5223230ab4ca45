package app.payment.alipay;

import java.util.Map;

/**
 * The "resultStatus" of an Alipay result map: 9000 paid, 6001 cancelled, 8000 processing.
 */
public class PayResult {
    private final String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}

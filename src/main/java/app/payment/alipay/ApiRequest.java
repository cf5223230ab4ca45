package app.payment.alipay;

/**
 * A request to the Alipay payment backend; its callback follows the request's progress and answer.
 */
public class ApiRequest {

    public interface Callback {
        void showWait();

        void hideWait();

        void handleResponse(int statusCode, String content);

        void handleFailure(int statusCode, String headers, Throwable error);
    }
}

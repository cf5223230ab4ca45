package com.telvevan.simplecameradisable.retrofit;

import com.telvevan.simplecameradisable.BuildConfig;
import com.telvevan.simplecameradisable.model.CheckPaymentResponse;
import com.telvevan.simplecameradisable.model.DeliveredResponse;
import com.telvevan.simplecameradisable.model.GetProductResponse;
import com.telvevan.simplecameradisable.model.UserDataBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The payment server at BuildConfig.PAYMENTWALL_URL (or the "simplecameradisable.paymentwall_url"
 * system property when set): the product on sale, the buyer's contact, the payment status of a
 * user and the confirmation that pro was delivered. Answers arrive on the main thread.
 */
public class PaymentwallClient {
    private static PaymentwallApi client;

    public interface PaymentwallApi {
        @GET("product")
        Call<GetProductResponse> getProduct();

        @POST("user")
        Call<DeliveredResponse> sendUserDataToServer(@Body UserDataBody body);

        @GET("payment/{userId}")
        Call<CheckPaymentResponse> checkPaymentForUser(@Path("userId") String userId);

        @POST("delivered/{userId}")
        Call<DeliveredResponse> deliveredState(@Path("userId") String userId);
    }

    public static synchronized PaymentwallApi getClient() {
        if (client == null) {
            client = new Retrofit.Builder()
                    .baseUrl(System.getProperty("simplecameradisable.paymentwall_url", BuildConfig.PAYMENTWALL_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(ApiCall.MAIN_THREAD)
                    .build()
                    .create(PaymentwallApi.class);
        }
        return client;
    }
}

/*
 * Posts form-encoded parameters to a chosen path of the password server and hands back, through
 * IApiCallback, either the trimmed body text or a failure, both on the main thread. One lazily
 * built instance holds the Retrofit service.
 */
package com.telvevan.simplecameradisable.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.telvevan.simplecameradisable.BuildConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Calls the password server at BuildConfig.BASE_URL (or the "simplecameradisable.base_url" system
 * property when set). The url names the endpoint and is handed back with the answer code.
 */
public class ApiCall {
    /** Retrofit hands answers to the main thread, where the screens that asked take them. */
    static final Executor MAIN_THREAD = new Executor() {
        @Override
        public void execute(Runnable command) {
            // Each command is posted to the main looper, so callbacks may touch views.
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    private static ApiCall instance;
    private final PasswordApi api;

    interface PasswordApi {
        @FormUrlEncoded
        @POST
        Call<ResponseBody> send(@Url String url, @FieldMap Map<String, String> params);
    }

    private ApiCall() {
        // The "/" is appended because Retrofit requires a base url ending in a slash and rejects
        // one without it.
        api = new Retrofit.Builder()
                .baseUrl(System.getProperty("simplecameradisable.base_url", BuildConfig.BASE_URL) + "/")
                .callbackExecutor(MAIN_THREAD)
                .build()
                .create(PasswordApi.class);
    }

    public static ApiCall getInstance() {
        if (instance == null) {
            instance = new ApiCall();
        }
        return instance;
    }

    public void setSendPassword(HashMap<String, String> params, final String url, final IApiCallback callback) {
        api.send(url, params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-2xx answer or an empty body reports the Integer status code, while read or
                // network errors report a Throwable, so onFailure's argument can be either type.
                if (!response.isSuccessful() || response.body() == null) {
                    callback.onFailure(response.code());
                    return;
                }
                try {
                    // The url is passed back so a shared callback can tell which request answered;
                    // trim drops surrounding whitespace and newlines.
                    callback.onSuccess(url, response.body().string().trim());
                } catch (IOException e) {
                    callback.onFailure(e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }
}

package com.mivozo.assessment.apis;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mivozo.assessment.R;
import com.mivozo.assessment.apis.response.NoConnectivityException;
import com.mivozo.assessment.utils.InternetConnectivity;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit used with APIInterface. The base URL is the string resource base_url, and the
 * instance is reused until that URL or the application changes. While the device is offline every call fails with
 * NoConnectivityException before anything is sent, which reaches the caller's onFailure.
 * Callbacks run on the main thread, as Retrofit does on a device, also under the Robolectric host.
 */
public class APIClient {

    private static Retrofit retrofit;
    private static Context appContext;

    public static Retrofit getRetrofitInstance(Context context) {
        String baseUrl = context.getString(R.string.base_url);
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)
                || appContext != context.getApplicationContext()) {
            appContext = context.getApplicationContext();
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            if (!InternetConnectivity.isConnected(appContext))
                                throw new NoConnectivityException();
                            return chain.proceed(chain.request());
                        }
                    })
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}

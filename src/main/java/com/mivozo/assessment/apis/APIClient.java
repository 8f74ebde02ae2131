package com.mivozo.assessment.apis;

import android.content.Context;

import com.mivozo.assessment.R;
import com.mivozo.assessment.apis.response.NoConnectivityException;
import com.mivozo.assessment.utils.InternetConnectivity;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit used with APIInterface. The base URL is the string resource base_url, and the
 * instance is reused until that URL changes. While the device is offline every call fails with
 * NoConnectivityException before anything is sent, which reaches the caller's onFailure.
 */
public class APIClient {

    private static Retrofit retrofit;

    public static Retrofit getRetrofitInstance(Context context) {
        String baseUrl = context.getString(R.string.base_url);
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            final Context appContext = context.getApplicationContext();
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
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}

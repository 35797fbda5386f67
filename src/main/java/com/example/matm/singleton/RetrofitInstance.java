/*
 * Builds one process-wide Retrofit client for the mATM service and hands out typed UserApi proxies
 * from it. getInstance creates the single instance under the class lock. The private constructor
 * resolves the base URL, sets up a lenient Gson converter and an OkHttp client with long timeouts,
 * and then stores the Retrofit object in a static field that getApi reads.
 */
package com.example.matm.singleton;

import com.example.matm.utils.UserApi;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitInstance {

    private static Retrofit retrofit;
    public static RetrofitInstance mInstance;
    public static String base = "";

    private RetrofitInstance() {
        base = "https://api.paysprint.in/api/v1/service/matmfino/";
        // With the server setting (obdero.server) set, the same path on that host.
        String server = System.getProperty("obdero.server");
        if (server != null && !server.isEmpty()) {
            // Trailing slashes are stripped from the server value and then the default path
            // /api/v1/service/matmfino/ is appended. This keeps the trailing slash that Retrofit
            // requires at the end of a base URL.
            base = server.replaceAll("/+$", "") + java.net.URI.create(base).getRawPath();
        }
        // Lenient parsing lets Gson accept JSON that a strict reader would reject.
        Gson gson = new GsonBuilder().setLenient().create();
        // Request bodies carry tokens and partner keys, so only request/response lines are logged
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(180, TimeUnit.SECONDS)
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                .readTimeout(180, TimeUnit.SECONDS).build();

        retrofit = new Retrofit.Builder()
                .baseUrl(base)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. Later calls return the
     * cached one without rebuilding the client.
     */
    public static synchronized RetrofitInstance getInstance() {
        if (mInstance == null){
            mInstance = new RetrofitInstance();
        }
        return mInstance;
    }
    /**
     * Each call returns a new proxy, but all proxies share the one Retrofit, OkHttp client and
     * base URL.
     */
    public UserApi getApi() {
        return retrofit.create(UserApi.class);
    }
}

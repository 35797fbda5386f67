/*
 * Intercepts OkHttp calls: each call that returns a response gets a balance refresh through
 * BaseActivity, scheduled on the main thread, and the response itself is passed on unchanged.
 */
package com.norvalia.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norvalia.BaseActivity;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class BalanceInterceptor implements Interceptor {
    private final Context context;

    public BalanceInterceptor(Context context) {
        this.context = context;
    }
    @Override
    public Response intercept(Chain chain) throws IOException {
        // If proceed throws, the IOException propagates and no refresh is posted.
        Response response = chain.proceed(chain.request());

        // Interceptors can run off the main thread, so the refresh is posted to the main looper
        // and runs later, after this method has returned.
        new android.os.Handler(Looper.getMainLooper()).post(() -> {
            BaseActivity.Companion.getBalance(context);
        });

        return response;
    }
}

// Stand-in for com.androidnetworking (Fast Android Networking), which no registry here serves:
// the entry point. Requests go over OkHttp; answers reach the listener on the main thread.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    private AndroidNetworking() {
    }

    public static void initialize(Context context) {
        ANRequest.defaultClient();
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}

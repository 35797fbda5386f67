// Stand-in for com.androidnetworking (Fast Android Networking), which no registry here serves:
// one request, built by PostRequestBuilder and sent over OkHttp. The answer (or the error) is
// delivered on the main thread, like the library does.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ANRequest {

    private static OkHttpClient sClient;

    private final PostRequestBuilder builder;

    private ANRequest(PostRequestBuilder builder) {
        this.builder = builder;
    }

    public static synchronized OkHttpClient defaultClient() {
        if (sClient == null) sClient = new OkHttpClient();
        return sClient;
    }

    public void getAsString(final StringRequestListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        OkHttpClient client = builder.okHttpClient != null ? builder.okHttpClient : defaultClient();
        Request request = new Request.Builder().url(builder.url).tag(builder.tag).post(body()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final ANError error = new ANError(0, null, "connectionError", e);
                main.post(() -> listener.onError(error));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                try (ResponseBody body = response.body()) {
                    text = body != null ? body.string() : "";
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                final String answer = text;
                if (response.isSuccessful()) {
                    main.post(() -> listener.onResponse(answer));
                } else {
                    final ANError error = new ANError(response.code(), answer, "responseFromServerError", null);
                    main.post(() -> listener.onError(error));
                }
            }
        });
    }

    private RequestBody body() {
        MediaType type = builder.contentType != null ? MediaType.parse(builder.contentType) : null;
        if (builder.byteBody != null) return RequestBody.create(builder.byteBody, type);
        if (builder.textBody != null)
            return RequestBody.create(builder.textBody,
                    type != null ? type : MediaType.parse("application/x-www-form-urlencoded"));
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : builder.bodyParameters.entrySet()) form.add(e.getKey(), e.getValue());
        return form.build();
    }

    public static class PostRequestBuilder {
        private final String url;
        private String contentType;
        private byte[] byteBody;
        private String textBody;
        private final Map<String, String> bodyParameters = new LinkedHashMap<>();
        private Object tag;
        private Priority priority = Priority.MEDIUM;
        private OkHttpClient okHttpClient;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public PostRequestBuilder addByteBody(byte[] bytes) {
            this.byteBody = bytes;
            return this;
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            bodyParameters.put(key, value);
            return this;
        }

        /** A map adds its entries as form fields; any other object is sent as the body text. */
        public PostRequestBuilder addBodyParameter(Object object) {
            // Here only a Map becomes form fields and any other object becomes the raw body text.
            // The library instead turns any object into form fields through its parser.
            if (object instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) object).entrySet())
                    bodyParameters.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            } else if (object != null) {
                textBody = object.toString();
            }
            return this;
        }

        public PostRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public PostRequestBuilder setOkHttpClient(OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}

/*
 * Sends the SDK's GET and JSON POST requests through one shared OkHttpClient and turns okhttp's
 * background callbacks into ULOkgo calls on the main thread. OkgoInit must run before doGet or
 * doPost, since until then the client field is null; it builds a client with 10-second connect and
 * read timeouts and does not use its argument. getStringCallback wraps a ULOkgo into the Callback
 * that the request methods take, and cancleRequest stops the queued and running calls of the
 * current client.
 */
package cn.norrovia.utils;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.norrovia.core.ULLog;
import cn.norrovia.core.myinterface.ULOkgo;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The SDK's one HTTP client. Requests run on okhttp's threads; their results reach the caller's
 * ULOkgo on the main thread.
 */
public class ULOkgoUtils {
    private static final String TAG = "ULOkgoUtils";
    /**
     * Null until OkgoInit; each OkgoInit call replaces it, and cancleRequest reaches only the
     * client held here at that moment.
     */
    private static OkHttpClient client;

    public static void OkgoInit(Application application) {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    public static void doGet(String url, Context context, Callback callback) {
        // The Context only becomes the request's tag; the call is queued on okhttp's dispatcher
        // and this method returns at once.
        client.newCall(new Request.Builder().url(url).tag(context).build()).enqueue(callback);
    }

    public static void doPost(String url, String json, Context context, Callback callback) {
        RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), json);
        client.newCall(new Request.Builder().url(url).tag(context).post(body).build()).enqueue(callback);
    }

    /**
     * A successful response's body text goes to onSuccess; a failed request, or a response with
     * an error status, goes to onError.
     */
    public static Callback getStringCallback(final ULOkgo okgo) {
        final Handler handler = new Handler(Looper.getMainLooper());
        return new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        okgo.onError(call, null, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                String text = null;
                IOException error = null;
                try {
                    // A read failure wins over the status: a 404 whose body reads fine becomes
                    // IOException("HTTP 404") and its body is dropped, while a body that fails to
                    // read keeps its own IOException whatever the status.
                    text = response.body().string();
                } catch (IOException e) {
                    error = e;
                } finally {
                    // The body is read in full before closing, so the response handed on
                    // afterwards still gives its code and headers but no readable body.
                    response.close();
                }
                if (error == null && !response.isSuccessful()) {
                    error = new IOException("HTTP " + response.code());
                }
                final String body = text;
                final IOException failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            okgo.onError(call, response, failure);
                        } else {
                            okgo.onSuccess(body, call, response);
                        }
                    }
                });
            }
        };
    }

    public static void cancleRequest() {
        if (client != null) {
            ULLog.e(TAG, "cancel all requests");
            client.dispatcher().cancelAll();
        }
    }
}

// A small stand-in for OkGo's request base class, written from the app's calls: it sends the
// request through OkHttp asynchronously and calls back on the Android main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;

public abstract class Request<T> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    final String url;
    Object tag;
    final Headers.Builder headers = new Headers.Builder();

    Request(String url) {
        this.url = url;
    }

    /** Sets the method and body of the OkHttp request. */
    abstract void method(okhttp3.Request.Builder builder);

    public void execute(final StringCallback callback) {
        final int start = OkGo.getInstance().starts();
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            deliver(start, callback, false, "invalid url: " + url);
            return;
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                .url(httpUrl).headers(headers.build()).tag(tag);
        method(builder);
        OkGo.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(start, callback, false, e.toString());
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    String body = response.body().string();
                    deliver(start, callback, response.isSuccessful(), body);
                } catch (IOException e) {
                    deliver(start, callback, false, e.toString());
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliver(final int start, final StringCallback callback, final boolean success, final String body) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (start != OkGo.getInstance().starts()) {
                    return; // the answer to a request of an earlier start of the app, whose screens are gone
                }
                if (success) {
                    callback.onSuccess(new Response<>(body));
                } else {
                    callback.onError(new Response<>(body));
                }
            }
        });
    }
}

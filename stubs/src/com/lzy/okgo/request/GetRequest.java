// A small stand-in for OkGo's com.lzy.okgo.request.GetRequest, written from the app's calls.
package com.lzy.okgo.request;

public class GetRequest<T> extends Request<T> {

    public GetRequest(String url) {
        super(url);
    }

    public GetRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public GetRequest<T> headers(String key, String value) {
        headers.set(key, value);
        return this;
    }

    @Override
    void method(okhttp3.Request.Builder builder) {
        builder.get();
    }
}

// A small stand-in for OkGo's com.lzy.okgo.model.Response, written from the app's calls.
package com.lzy.okgo.model;

public class Response<T> {

    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}

// A small stand-in for OkGo's com.lzy.okgo.callback.StringCallback, written from the app's calls.
// Both methods are called on the Android main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {

    /** The server answered 2xx; the body is the answer's text. */
    public abstract void onSuccess(Response<String> response);

    /** The server answered non-2xx (body: its text) or the call failed (body: the failure). */
    public void onError(Response<String> response) {
    }
}

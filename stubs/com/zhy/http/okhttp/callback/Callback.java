// Stand-in for okhttputils' Callback (com.zhy.http.okhttp, OkHttp-2 line), which is not served.
// parseNetworkResponse runs on OkHttp's worker thread; the other methods run on the main thread.
package com.zhy.http.okhttp.callback;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

public abstract class Callback<T> {
    /** Upload progress of the file part, from 0 to 1. */
    public void inProgress(float progress) {
    }

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(T response);
}

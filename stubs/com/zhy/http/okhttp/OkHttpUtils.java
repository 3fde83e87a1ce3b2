// Stand-in for okhttputils' OkHttpUtils (com.zhy.http.okhttp, OkHttp-2 line), which is not served:
// a small replacement that hands on to OkHttp 2.7.5 through one shared client.
package com.zhy.http.okhttp;

import com.squareup.okhttp.OkHttpClient;
import com.zhy.http.okhttp.builder.PostFormBuilder;

public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static OkHttpClient getOkHttpClient() {
        return client;
    }
}

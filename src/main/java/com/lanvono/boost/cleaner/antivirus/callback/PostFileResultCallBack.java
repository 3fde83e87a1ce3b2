/*
 * Turns a file-upload response body into a PostFileResponse through the shared Gson helper, with
 * no trimming or caching, and leaves handling of the result to subclasses.
 */
package com.lanvono.boost.cleaner.antivirus.callback;

import com.lanvono.boost.cleaner.antivirus.entity.PostFileResponse;
import com.lanvono.boost.cleaner.antivirus.utils.ParseResponseForGson;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

public abstract class PostFileResultCallBack extends Callback<PostFileResponse> {
    @Override
    public PostFileResponse parseNetworkResponse(Response response) throws IOException {
        // The whole body is read as one string before parsing.
        String string = response.body().string();
        PostFileResponse postFileResponse = ParseResponseForGson.parsePostFileResponseForGson(string);
        return postFileResponse;
    }
}

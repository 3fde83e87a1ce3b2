// Stand-in for okhttputils' RequestCall (com.zhy.http.okhttp, OkHttp-2 line), which is not served.
// Sends the POST through OkHttp 2.7.5: a form, or a multipart body when a file is added, whose file
// part reports upload progress. The reply is parsed on OkHttp's worker thread; onError/onResponse and
// inProgress are delivered on the main thread. HTTP codes outside 200-399 go to onError. After
// cancel() no callback method is called.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okio.BufferedSink;

/**
 * Every result path, whether transport failure, rejected status code, parsed reply or upload
 * progress, is posted through one main-thread handler and rechecked against the shared canceled
 * flag, so a cancel stops any delivery still queued. The OkHttp call only exists once execute has
 * run, so a cancel before that just sets the flag and the request is still sent later.
 */
public class RequestCall {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final String url;
    private final Object tag;
    private final Map<String, String> params;
    private final List<PostFormBuilder.FileInput> files;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile Call call;
    private volatile boolean canceled;

    public RequestCall(String url, Object tag, Map<String, String> params, List<PostFormBuilder.FileInput> files) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.files = files;
    }

    /**
     * Unlike okhttputils, whose execute calls the callback's onBefore before sending and onAfter
     * once a result or error is delivered, this stub never calls either of them.
     */
    public <T> void execute(final Callback<T> callback) {
        Request request = new Request.Builder().url(url).tag(tag).post(buildBody(callback)).build();
        call = OkHttpUtils.getOkHttpClient().newCall(request);
        call.enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                sendError(callback, request, e);
            }

            @Override
            public void onResponse(Response response) {
                int code = response.code();
                if (code < 200 || code >= 400) {
                    closeQuietly(response);
                    sendError(callback, response.request(), new IOException("request failed, response code " + code));
                    return;
                }
                if (canceled) {
                    closeQuietly(response);
                    return;
                }
                try {
                    final T result = callback.parseNetworkResponse(response);
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                        }
                    });
                } catch (Exception e) {
                    sendError(callback, response.request(), e);
                }
            }
        });
    }

    public void cancel() {
        canceled = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    private RequestBody buildBody(Callback<?> callback) {
        if (files.isEmpty()) {
            FormEncodingBuilder form = new FormEncodingBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            return form.build();
        }
        MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            multipart.addFormDataPart(param.getKey(), param.getValue());
        }
        for (PostFormBuilder.FileInput input : files) {
            multipart.addFormDataPart(input.key, input.filename, new ProgressFileBody(input.file, callback));
        }
        return multipart.build();
    }

    private void sendError(final Callback<?> callback, final Request request, final Exception e) {
        deliver(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }

    /** Runs on the main thread unless the call has been cancelled by then. */
    private void deliver(final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!canceled) {
                    runnable.run();
                }
            }
        });
    }

    private static void closeQuietly(Response response) {
        try {
            response.body().close();
        } catch (IOException ignored) {
        }
    }

    /** A file part that reports the fraction written so far to inProgress. */
    private class ProgressFileBody extends RequestBody {
        private final File file;
        private final Callback<?> callback;

        ProgressFileBody(File file, Callback<?> callback) {
            this.file = file;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return OCTET_STREAM;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            long written = 0;
            byte[] buffer = new byte[8192];
            InputStream in = new FileInputStream(file);
            try {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    sink.write(buffer, 0, read);
                    written += read;
                    final float progress = (float) written / total;
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            callback.inProgress(progress);
                        }
                    });
                }
            } finally {
                in.close();
            }
        }
    }
}

/*
 * Runs antivirus checks against a remote file-report service and reports every outcome to the
 * caller's Handler as a Message whose what field is one of the status codes below. requestApkMd5
 * looks up an app's md5 in the local cache first and asks the report endpoint only on a miss.
 * requestPostFileAntivirus uploads an apk to the scan endpoint with progress, and
 * requestResultFileAntivirus fetches the report for a hash. Each request kind keeps its latest
 * call in a static field, which the matching cancel method cancels from a new thread before
 * posting its cancel code.
 */
package com.lanvono.boost.cleaner.antivirus.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lanvono.boost.cleaner.Firebase;
import com.lanvono.boost.cleaner.PhotoClearApplication;
import com.lanvono.boost.cleaner.antivirus.callback.MD5ResultCallBack;
import com.lanvono.boost.cleaner.antivirus.callback.PostFileResultCallBack;
import com.lanvono.boost.cleaner.antivirus.database.DBManager;
import com.lanvono.boost.cleaner.antivirus.entity.MD5Entity;
import com.lanvono.boost.cleaner.antivirus.entity.PostFileResponse;
import com.lanvono.boost.cleaner.antivirus.entity.VirusResponse;
import com.lanvono.boost.cleaner.antivirus.utils.NetworkUtils;
import com.lanvono.boost.cleaner.antivirus.view.NumberProgressBar;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;

/***
 * 检测文件是否包含病毒的管理类
 */
public class AntiVirusManager {
    /**
     * Sent as the apikey form parameter with every request made here.
     */
    public static final String API_KEY = "YOUR_THREATBOOK_API_KEY";
    /**
     * The base address can be overridden with the threatbook.url system property; this report
     * endpoint serves both requestApkMd5 and requestResultFileAntivirus.
     */
    public static final String SCAN_MD5_URL = System.getProperty("threatbook.url", "https://x.threatbook.cn") + "/api/v1/file/report";
    public static final String SCAN_FILE_URL = System.getProperty("threatbook.url", "https://x.threatbook.cn") + "/api/v1/file/scan";
    /**
     * Message what codes, grouped by request kind: 100 to 300 for md5 checks, 400 to 600 for
     * uploads, 700 to 900 for result fetches.
     */
    public static final int SCAN_MD5_FAIL = 100;
    public static final int SCAN_MD5_SUCCESS = 200;
    public static final int SCAN_MD5_CANCEL = 300;

    public static final int SCAN_FILE_FAIL = 400;
    public static final int SCAN_FILE_FAIL_NO_FIND = 410;
    public static final int SCAN_FILE_CANCEL = 500;
    public static final int SCAN_FILE_LOADING = 550;
    public static final int SCAN_FILE_SUCCESS = 600;

    public static final int RESULT_FILE_FAIL = 700;
    public static final int RESULT_FILE_FAIL_NO_HASH = 710;
    public static final int RESULT_FILE_CANCEL = 800;
    public static final int RESULT_FILE_LOADING = 850;
    public static final int RESULT_FILE_SUCCESS = 900;

    /**
     * Only the most recent call of each kind is held, so a cancel reaches just that one; these
     * fields are shared by all callers.
     */
    private static RequestCall mMD5RequestCall;
    private static RequestCall mPostFileRequestCall;
    private static RequestCall mResultFileRequestCall;

    /***
     * 请求检测MD5值是否包含病毒
     *
     * @param context   context
     * @param handler   handler
     * @param md5Entity md5entity
     */
    public static void requestApkMd5(final Context context, final Handler handler, final MD5Entity md5Entity) {
        // One Message is obtained up front with the entity as obj and is sent exactly once on each
        // path; the result itself goes into the entity, not the message.
        final Message message = handler.obtainMessage();
        message.obj = md5Entity;
        DBManager dbManager = DBManager.getInstance(context);
        final String md5 = md5Entity.getMD5();
        // A cache hit answers synchronously on the caller's thread, without any network call.
        VirusResponse virus_response = dbManager.getDataSource().getVirusResponse(md5);
        if (virus_response != null) {
            message.what = SCAN_MD5_SUCCESS;
            String packageName = md5Entity.getApplicationInfo().packageName;
            int positives = virus_response.getPositives();
            // Packages on the isOwnPackage list are reported clean: positives are forced to 0 and
            // the scans list is emptied, mutating the response object before it is stored in the
            // entity.
            if (positives > 0) {
                if (isOwnPackage(packageName)) {
                    positives = 0;
                    virus_response.setPositives(positives);
                    virus_response.getScans().clear();
                }
            }
            md5Entity.setResponse(virus_response);
            handler.sendMessage(message);
        } else {
            Firebase.getInstance(context).logEvent("threatbook", "扫描APK");
            // The form posts the api key and the md5 as resource; both the URL and the tag carry
            // the value from NetworkUtils.getNetworkState as the nt query parameter.
            mMD5RequestCall = OkHttpUtils.post().tag(SCAN_MD5_URL + "?nt=" + NetworkUtils.getNetworkState(context)).url(SCAN_MD5_URL + "?nt=" + NetworkUtils.getNetworkState(context))
                    .addParams("apikey", API_KEY)
                    .addParams("resource", md5)
                    .build();
            mMD5RequestCall.execute(new MD5ResultCallBack(context, md5) {

                @Override
                public void onError(Request request, Exception e) {
                    // Network errors report SCAN_MD5_FAIL, and the entity is left without a
                    // response.
                    message.what = SCAN_MD5_FAIL;
                    handler.sendMessage(message);
                    e.printStackTrace();
                }

                @Override
                public void onResponse(VirusResponse diagnosis) {
                    // A reply that parses to nothing is a failed lookup.
                    if (diagnosis == null) {
                        message.what = SCAN_MD5_FAIL;
                        handler.sendMessage(message);
                        return;
                    }
                    message.what = SCAN_MD5_SUCCESS;
                    String packageName = md5Entity.getApplicationInfo().packageName;
                    int positives = diagnosis.getPositives();
                    // Same own-package override as the cache path, so both paths report these
                    // packages alike.
                    if (positives > 0) {
                        if (isOwnPackage(packageName)) {
                            positives = 0;
                            diagnosis.setPositives(positives);
                            diagnosis.getScans().clear();
                        }
                    }
                    md5Entity.setResponse(diagnosis);
                    handler.sendMessage(message);
                }
            });
        }
    }

    /**
     * Exact-match check against a fixed list of four package names; null yields false.
     */
    private static boolean isOwnPackage(String packageName) {
        return "com.padgamest.applock".equals(packageName) || "com.tools.padbattery".equals(packageName)
                || "com.tools.padcleaner".equals(packageName) || "com.padgamest.antivirus.antiprotection".equals(packageName);
    }

    /**
     * Always posts SCAN_MD5_CANCEL, even when no call was ever made.
     */
    public static void cancelApkMd5(final Handler handler) {
        // Cancelling and posting run on a new thread, so the cancel code arrives asynchronously.
        new Thread() {
            public void run() {
                super.run();
                if (mMD5RequestCall != null) {
                    mMD5RequestCall.cancel();
                }
                handler.sendEmptyMessage(SCAN_MD5_CANCEL);
            }
        }.start();

    }

    /**
     * Uploads an apk for scanning and drives the optional progress bar from upload progress;
     * progressBar may be null.
     */
    public static void requestPostFileAntivirus(final Handler handler, File apkFile, final NumberProgressBar progressBar) {
        // A one-element array lets the anonymous callback update the last shown percent.
        final int lastProgress[] = new int[1];
        lastProgress[0] = 0;
        final Message message = handler.obtainMessage();
        // A null or missing file short-circuits to SCAN_FILE_FAIL_NO_FIND with no upload.
        if (apkFile != null && apkFile.exists()) {
            // Only the file name is sent as the uploaded file's name.
            final String resource = apkFile.getName();
            mPostFileRequestCall = OkHttpUtils.post().url(SCAN_FILE_URL)
                    .addParams("apikey", API_KEY)
                    .addFile("file", resource, apkFile)
                    .build();
            Firebase.getInstance(PhotoClearApplication.application).logEvent("threatbook", "上传文件");
            mPostFileRequestCall.execute(new PostFileResultCallBack() {
                @Override
                public void onError(Request request, Exception e) {
                    System.out.println("AntiVirusManager.requestPostFileAntivirus------错误");
                    // The message on this failure path has no obj.
                    message.what = SCAN_FILE_FAIL;
                    handler.sendMessage(message);
                }

                @Override
                public void inProgress(float progress) {
                    super.inProgress(progress);
                    // Progress is a fraction; for example, 0.456 becomes 45, and the bar moves
                    // only when this whole percent changes.
                    int percent = (int) (progress * 100);
                    if (lastProgress[0] != percent) {
                        lastProgress[0] = percent;
                        // A complete upload shows 99 rather than 100; lastProgress still records
                        // 100, so repeated 1.0 reports are ignored.
                        if (percent == 100) {
                            percent = percent - 1;
                        }
                        System.out.println("AntiVirusManager.requestPostFileAntivirus------" + percent);
                        if (progressBar != null) {
                            progressBar.setProgress(percent);
                        }
                    }
                }

                @Override
                public void onResponse(PostFileResponse response) {
                    System.out.println("AntiVirusManager.requestPostFileAntivirus------上传成功");
                    message.what = SCAN_FILE_SUCCESS;
                    // obj carries the parsed upload reply for the handler.
                    message.obj = response;
                    handler.sendMessage(message);

                }
            });
        } else {
            System.out.println("AntiVirusManager.requestPostFileAntivirus------文件不存在");
            message.what = SCAN_FILE_FAIL_NO_FIND;
            handler.sendMessage(message);
        }

    }

    public static void cancelPostFile(final Handler handler) {
        new Thread() {
            public void run() {
                super.run();
                if (mPostFileRequestCall != null) {
                    mPostFileRequestCall.cancel();
                }
                // SCAN_FILE_CANCEL is posted whether or not an upload was in flight.
                handler.sendEmptyMessage(SCAN_FILE_CANCEL);
            }
        }.start();
    }

    /**
     * Like cancelPostFile, but the cancel message carries the given string as obj.
     */
    public static void cancelPostFileMessage(final Handler handler, final String obj) {

        new Thread() {
            public void run() {
                super.run();
                if (mPostFileRequestCall != null) {
                    mPostFileRequestCall.cancel();
                }
                Message message = handler.obtainMessage();
                message.obj = obj;
                message.what = SCAN_FILE_CANCEL;
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Fetches the report for a hash and prefers the local cache; messages carry the hash or the
     * VirusResponse as obj.
     */
    public static void requestResultFileAntivirus(final Context context, final Handler handler, final String hash, final NumberProgressBar progressBar) {
        final int lastProgress[] = new int[1];
        lastProgress[0] = 0;
        final Message message = handler.obtainMessage();
        // obj starts as the hash, so failure messages still identify it; success replaces it with
        // the VirusResponse.
        message.obj = hash;
        if (TextUtils.isEmpty(hash)) {
            message.what = RESULT_FILE_FAIL_NO_HASH;
            handler.sendMessage(message);
        } else {
            DBManager dbManager = DBManager.getInstance(context);
            VirusResponse virus_response = dbManager.getDataSource().getVirusResponse(hash);
            // A cached reply counts only when its response code is 1; any other cached code falls
            // through to a fresh network request.
            if (virus_response != null && virus_response.getResponse_code() == 1) {
                message.obj = virus_response;
                message.what = RESULT_FILE_SUCCESS;
                handler.sendMessage(message);
            } else {
                Firebase.getInstance(context).logEvent("threatbook", "扫描APK");
                // Unlike requestApkMd5, this call sets no tag.
                mResultFileRequestCall = OkHttpUtils.post().url(SCAN_MD5_URL + "?nt=" + NetworkUtils.getNetworkState(context))
                        .addParams("apikey", API_KEY)
                        .addParams("resource", hash)
                        .build();
                mResultFileRequestCall.execute(new MD5ResultCallBack(context, hash) {
                    @Override
                    public void onError(Request request, Exception e) {
                        message.what = RESULT_FILE_FAIL;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void inProgress(float progress) {
                        super.inProgress(progress);
                    }

                    @Override
                    public void onResponse(VirusResponse response) {
                        System.out.println("response------>" + response);
                        // A reply that parses to nothing is reported as RESULT_FILE_FAIL.
                        if (response == null) {
                            message.what = RESULT_FILE_FAIL;
                            handler.sendMessage(message);
                            return;
                        }
                        message.obj = response;
                        message.what = RESULT_FILE_SUCCESS;
                        handler.sendMessage(message);
                    }
                });
            }
        }
    }

    /**
     * Unlike the other cancel methods, nothing is posted when no result request has been made.
     */
    public static void cancelResultFile(final Handler handler) {
        new Thread() {
            public void run() {
                super.run();
                if (mResultFileRequestCall != null) {
                    mResultFileRequestCall.cancel();
                    handler.sendEmptyMessage(RESULT_FILE_CANCEL);
                }
            }
        }.start();
    }
}

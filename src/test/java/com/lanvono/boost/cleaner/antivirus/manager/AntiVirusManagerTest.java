/*
 * Tests AntiVirusManager's static calls, which report back by posting Messages to a Handler: a
 * report lookup by MD5, a file upload, and a cancel for each. The handler here runs on the main
 * looper and records each message's what and obj at the same index. next waits for exactly one new
 * message and checks its kind. Request counts on StandIns.threatBook show whether an answer came
 * from the service or from a cache.
 */
package com.lanvono.boost.cleaner.antivirus.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanvono.boost.cleaner.StandIns;
import com.lanvono.boost.cleaner.antivirus.MD5;
import com.lanvono.boost.cleaner.antivirus.entity.PostFileResponse;
import com.lanvono.boost.cleaner.antivirus.entity.VirusResponse;
import com.lanvono.boost.cleaner.antivirus.view.NumberProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AntiVirusManagerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<Integer> whats = new ArrayList<>();
    private final List<Object> objs = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // whats and objs grow together, so one index gives both halves of a message.
            whats.add(msg.what);
            objs.add(msg.obj);
        }
    };

    @Before
    public void setUp() {
        StandIns.servers();
    }

    /** A file of about 100 KB that no earlier run has uploaded. */
    private File upload() throws Exception {
        File file = new File(app.getCacheDir(), "upload.apk");
        // Each copy is "upload " plus the digits of System.nanoTime, repeated 4096 times; with 18
        // digits that is 25 × 4096 = 102,400 bytes, and the timestamp makes the hash new on every
        // run.
        Files.write(file.toPath(), ("upload " + System.nanoTime()).repeat(4096).getBytes("US-ASCII"));
        return file;
    }

    /** Waits for the next message and returns its obj. */
    private Object next(int what) throws Exception {
        // Counting before the wait means a message that arrived earlier is not taken for this one.
        int seen = whats.size();
        StandIns.idleUntil(() -> whats.size() > seen, 5000);
        // Fails if more than one message arrived or if its what differs; if none came within 5 s,
        // the wait or this comparison fails.
        assertEquals(List.of(what), whats.subList(seen, whats.size()));
        return objs.get(seen);
    }

    @Test
    public void uploadThenReportForItsHashCachingOnlyFinishedReports() throws Exception {
        File file = upload();
        String md5 = MD5.getFileMd5(file);
        AntiVirusManager.requestResultFileAntivirus(app, handler, md5, null);
        // For a hash not yet uploaded, the reply carries response code 0.
        assertEquals(0, ((VirusResponse) next(AntiVirusManager.RESULT_FILE_SUCCESS)).getResponse_code());

        NumberProgressBar bar = new NumberProgressBar(app);
        AntiVirusManager.requestPostFileAntivirus(handler, file, bar);
        PostFileResponse posted = (PostFileResponse) next(AntiVirusManager.SCAN_FILE_SUCCESS);
        // The upload's reply carries the same MD5 that was computed locally for the file.
        assertEquals(md5, posted.getMd5());
        assertEquals(99, bar.getProgress());

        int requests = StandIns.threatBook.getRequestCount();
        // Asking again after the upload costs one request and now returns code 1 with 12 engines,
        // so the earlier code-0 reply was not cached.
        AntiVirusManager.requestResultFileAntivirus(app, handler, posted.getMd5(), null);
        VirusResponse report = (VirusResponse) next(AntiVirusManager.RESULT_FILE_SUCCESS);
        assertEquals(requests + 1, StandIns.threatBook.getRequestCount());
        assertEquals(1, report.getResponse_code());
        assertEquals(12, report.getTotal());

        // A third lookup of the same hash returns code 1 without a request, so the finished report
        // is served from the cache.
        AntiVirusManager.requestResultFileAntivirus(app, handler, md5, null);
        assertEquals(1, ((VirusResponse) next(AntiVirusManager.RESULT_FILE_SUCCESS)).getResponse_code());
        assertEquals(requests + 1, StandIns.threatBook.getRequestCount());
    }

    @Test
    public void eachCancelStopsItsRequest() throws Exception {
        File file = upload();
        AntiVirusManager.requestPostFileAntivirus(handler, file, null);
        // Cancelling right after the upload starts yields SCAN_FILE_CANCEL in place of a result.
        AntiVirusManager.cancelPostFile(handler);
        next(AntiVirusManager.SCAN_FILE_CANCEL);
        AntiVirusManager.requestResultFileAntivirus(app, handler, MD5.getFileMd5(file), null);
        AntiVirusManager.cancelResultFile(handler);
        next(AntiVirusManager.RESULT_FILE_CANCEL);
        // After a further 300 ms only the two cancel messages exist, so neither cancelled request
        // later posted its own result.
        StandIns.idleUntil(() -> false, 300);
        assertEquals(2, whats.size());
    }
}

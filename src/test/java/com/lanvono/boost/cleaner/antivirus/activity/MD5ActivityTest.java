/*
 * Drives MD5Activity's scan of installed apps through to Md5ScanFinishActivity under Robolectric.
 * It checks each row's ScanState, the number of requests StandIns.threatBook received, the virus
 * flag kept by SharedPreferencesUtils, and the detail and uninstall screens. install writes an APK
 * file and registers its package. start builds MD5Activity with its app-list AsyncTask held back
 * until setup returns, steps the main looper until the list adapter exists, and copies the
 * adapter's entities into the shared rows field; scan then waits for the finish-screen intent and
 * builds that screen. row and the row-state checks read rows, so each test calls start or scan
 * first.
 */
package com.lanvono.boost.cleaner.antivirus.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.StandIns;
import com.lanvono.boost.cleaner.antivirus.entity.MD5Entity;
import com.lanvono.boost.cleaner.antivirus.entity.ScanState;
import com.lanvono.boost.cleaner.antivirus.utils.SharedPreferencesUtils;
import com.lanvono.boost.cleaner.clean.activity.SuperCleanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MD5ActivityTest {
    /**
     * Content for the apps expected to draw detections; com.example.notes and similar apps get
     * content made unique by System.nanoTime instead, so their hash differs on every run.
     */
    static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

    /**
     * Holds references to the same entity objects the list adapter holds, so tests can poll them
     * for state changes the scan makes after start returns; start clears and refills it, so after
     * a second scan it holds the second run's rows.
     */
    private final List<MD5Entity> rows = new ArrayList<>();

    @Before
    public void setUp() {
        // Runs before every test, ahead of any use of StandIns.threatBook below.
        StandIns.servers();
    }

    /** Installs a user app whose APK file holds content. */
    private static void install(String packageName, String content) throws Exception {
        // The APK sits in the app's cache directory under the package name, so two installs of one
        // package overwrite the same file.
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), packageName + ".apk");
        // Writing US-ASCII bytes makes the file's bytes, and so its MD5, depend only on the
        // content string.
        Files.write(apk.toPath(), content.getBytes("US-ASCII"));
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // sourceDir points at the written file, so code that reads the app's sourceDir reads this
        // content.
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Runs the main looper one task at a time until done holds. */
    private static void stepUntil(Callable<Boolean> done) throws Exception {
        // The deadline is wall-clock time, 10 s from entry; once it has passed, the next unmet
        // check fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The short sleep gives background threads time to post their results before the next
            // task is taken.
            Thread.sleep(2);
            // Running exactly one task per check lets a test stop at a passing state such as
            // SCAN_ING before later tasks move the row on; idling the whole looper could skip past
            // it.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    private static List<MD5Entity> entities(MD5Activity md5) {
        // Throws ClassCastException if another adapter type is set and NullPointerException if
        // none is set yet, so call it only after start.
        return ((MD5Activity.ItemMd5Adapter) md5.mLv.getAdapter()).getEntities();
    }

    /** Starts MD5Activity, holding its app-list task until the screen is up, and keeps its rows. */
    private MD5Activity start(Intent intent) throws Exception {
        List<Runnable> held = new ArrayList<>();
        // While the override is in place, AsyncTasks executed during setup are added to held
        // instead of run, so the app-list work cannot deliver before onCreate, onStart and
        // onResume are done.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        MD5Activity md5 = Robolectric.buildActivity(MD5Activity.class, intent).setup().get();
        // The override is cleared before the held tasks run, so tasks started later go to the
        // normal executor and are not stranded in held.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // Runnable::run executes each held task on the test thread, one after another in the order
        // they were queued.
        held.forEach(Runnable::run);
        // The adapter appears only after the loaded list is handled on the main thread, so the
        // looper is stepped until then.
        stepUntil(() -> md5.mLv.getAdapter() != null);
        rows.clear();
        rows.addAll(entities(md5));
        return md5;
    }

    /** Runs a scan from intent to its end and opens the finish screen it starts. */
    private Md5ScanFinishActivity scan(Intent intent) throws Exception {
        MD5Activity md5 = start(intent);
        // peekNextStartedActivity leaves the intent queued, so the following
        // getNextStartedActivity still returns it; the wait gives up after 10 s.
        StandIns.idleUntil(() -> shadowOf(md5).peekNextStartedActivity() != null, 10000);
        Intent next = shadowOf(md5).getNextStartedActivity();
        assertEquals(Md5ScanFinishActivity.class.getName(), next.getComponent().getClassName());
        // MD5Activity is expected to close itself when it hands off to the finish screen.
        assertTrue(md5.isFinishing());
        // Building the finish screen from the very intent MD5Activity sent gives it the extras the
        // scan put there.
        return Robolectric.buildActivity(Md5ScanFinishActivity.class, next).setup().get();
    }

    /**
     * Opens MD5Activity straight away, without the home screen in front of it.
     */
    private static Intent direct() {
        return new Intent(RuntimeEnvironment.getApplication(), MD5Activity.class);
    }

    private static List<String> listed(Md5ScanFinishActivity finish) {
        RecyclerView list = finish.findViewById(R.id.rlv_show_anti_app);
        // A RecyclerView in a test gets no layout pass of its own, so it is measured (both specs
        // 0, that is UNSPECIFIED) and laid out in a 1000 by 2000 box to bind its children; only
        // rows that fit in that height are returned.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Names come from each bound row's tv_result_app_name_anti, in on-screen order.
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_result_app_name_anti)).getText().toString());
        }
        return names;
    }

    private MD5Entity row(String packageName) {
        // Fails with NoSuchElementException when no row has that package; with duplicates, the
        // first in adapter order wins.
        return rows.stream().filter(row -> row.getApplicationInfo().packageName.equals(packageName)).findFirst().get();
    }

    @Test
    public void scanFromHomeListsOnlyTheInfectedAppAndASecondScanUsesTheCache() throws Exception {
        // Three of the four apps share the EICAR content and thus one MD5; only com.example.notes
        // has a fresh hash.
        install("com.example.bad", EICAR);
        install("com.example.notes", "notes " + System.nanoTime());
        install("com.whatsapp", EICAR);
        install("com.tools.padcleaner", EICAR);
        ActivityController<SuperCleanActivity> home = Robolectric.buildActivity(SuperCleanActivity.class).setup();
        // The scan is started the way a user starts it from the home screen, and scan follows the
        // intent that click produced.
        home.get().findViewById(R.id.ll_show_anti_app).performClick();
        Md5ScanFinishActivity finish = scan(shadowOf(home.get()).getNextStartedActivity());

        assertEquals(4, rows.size());
        // All four rows end in SCAN_SUCCESS, including the two packages that share
        // com.example.bad's content yet are not listed below.
        rows.forEach(row -> assertEquals(ScanState.SCAN_SUCCESS, row.getScanState()));
        assertEquals(10, row("com.example.bad").getResponse().getPositives());
        // com.tools.padcleaner reports 0 positives though its file equals com.example.bad's, so a
        // row's result does not follow the file hash alone.
        assertEquals(0, row("com.tools.padcleaner").getResponse().getPositives());
        assertEquals(List.of("com.example.bad"), listed(finish));
        assertTrue(SharedPreferencesUtils.getIsVirusBoolean(finish));
        // The home screen's line is read after a pause and resume, by which point the scan has set
        // the virus flag.
        home.pause().resume();
        assertEquals("Threats found", ((TextView) home.get().findViewById(R.id.tv_show_msg_anti)).getText().toString());

        // A second full scan of the same apps adds no requests, so every row's result comes from
        // earlier answers rather than from the service.
        int requests = StandIns.threatBook.getRequestCount();
        assertEquals(List.of("com.example.bad"), listed(scan(direct())));
        assertEquals(requests, StandIns.threatBook.getRequestCount());
    }

    @Test
    public void withTheServiceDownEveryRowFailsAndTheScanEndsSafe() throws Exception {
        install("com.example.bad", EICAR);
        install("com.example.notes", "notes " + System.nanoTime());
        // The flag starts set so the test can show that a scan with no detections clears it.
        SharedPreferencesUtils.setIsVirusBoolean(RuntimeEnvironment.getApplication(), true);
        // With the service stopped, every request fails.
        StandIns.threatBook.stop();
        Md5ScanFinishActivity finish;
        try {
            finish = scan(direct());
        } finally {
            // The finally block restarts the service on the port named by the threatbook.url
            // system property even if scan throws, so later tests find it running.
            StandIns.threatBook.start(URI.create(System.getProperty("threatbook.url")).getPort());
        }
        assertEquals(2, rows.size());
        // Every row ends in SCAN_FAIL, and a failed row is not listed.
        rows.forEach(row -> assertEquals(ScanState.SCAN_FAIL, row.getScanState()));
        assertTrue(listed(finish).isEmpty());
        assertFalse("a clean result clears the earlier virus flag", SharedPreferencesUtils.getIsVirusBoolean(finish));
        // a failed row, opened as a row tap opens it, has no result to show
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), MD5ResultActivity.class).putExtra("entity", rows.get(0));
        // Passing the failed entity under "entity", as a row tap does, shows the unknown-result
        // text instead of engine counts.
        MD5ResultActivity result = Robolectric.buildActivity(MD5ResultActivity.class, detail).setup().get();
        assertEquals(result.getString(R.string.antivirus_result_unknown), ((TextView) result.findViewById(R.id.antivirus_result_text)).getText().toString());
    }

    @Test
    public void anEmptyReplyFailsEachRowAndTheScanStillEnds() throws Exception {
        install("com.example.bad", EICAR);
        install("com.example.notes", "notes " + System.nanoTime());
        // The empty server must take the service's port, so the port is read before the service is
        // stopped.
        int port = URI.create(System.getProperty("threatbook.url")).getPort();
        StandIns.threatBook.stop();
        // A backlog of 0 lets the JDK choose its default queue length.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        empty.createContext("/", exchange -> {
            // The declared length of 2 matches the two bytes written; every path gets the same 200
            // reply holding an empty JSON array.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("[]".getBytes("US-ASCII"));
            exchange.close();
        });
        empty.start();
        Md5ScanFinishActivity finish;
        try {
            finish = scan(direct());
        } finally {
            // stop(0) closes at once and frees the port before the service is started on it again.
            empty.stop(0);
            StandIns.threatBook.start(port);
        }
        // A well-formed reply that holds no result still fails each row, and the scan still
        // reaches the finish screen.
        rows.forEach(row -> assertEquals(ScanState.SCAN_FAIL, row.getScanState()));
        assertTrue(listed(finish).isEmpty());
    }

    @Test
    public void leavingMidScanOpensNoFinishScreen() throws Exception {
        install("com.example.bad", EICAR);
        MD5Activity md5 = start(direct());
        // Stepping one task at a time stops the test while the first row is mid-request.
        stepUntil(() -> rows.get(0).getScanState() == ScanState.SCAN_ING);
        md5.onBackPressed();
        assertEquals(SuperCleanActivity.class.getName(), shadowOf(md5).getNextStartedActivity().getComponent().getClassName());
        // The request already sent still completes and updates the row after the activity has
        // gone.
        StandIns.idleUntil(() -> rows.get(0).getScanState() == ScanState.SCAN_SUCCESS, 5000);
        // The condition never holds, so this waits the full 300 ms, giving a late finish-screen
        // start time to show up.
        StandIns.idleUntil(() -> false, 300);
        assertEquals(ScanState.SCAN_SUCCESS, rows.get(0).getScanState());
        // No finish screen is started even though the scan's only row completed.
        assertNull(shadowOf(md5).getNextStartedActivity());
    }

    @Test
    public void cancelStopsTheScanAndDropsUnansweredRows() throws Exception {
        install("com.example.bad", EICAR);
        install("com.example.notes", "notes " + System.nanoTime());
        install("com.example.game", "game " + System.nanoTime());
        MD5Activity md5 = start(direct());
        // The first row has its answer before cancel is pressed; the other two are still pending.
        stepUntil(() -> rows.get(0).getScanState() == ScanState.SCAN_SUCCESS);
        // Recorded so the check at the end shows that cancel sent no further request.
        int requests = StandIns.threatBook.getRequestCount();
        md5.findViewById(R.id.bt_cancel).performClick();
        // Cancel removes the unanswered rows from the adapter, leaving only the answered one.
        StandIns.idleUntil(() -> entities(md5).size() == 1, 5000);
        StandIns.idleUntil(() -> false, 300);
        // The remaining entry is the same first-row object, and neither a finish screen nor an
        // extra request follows.
        assertEquals(List.of(rows.get(0)), entities(md5));
        assertNull(shadowOf(md5).getNextStartedActivity());
        assertEquals(requests, StandIns.threatBook.getRequestCount());
    }

    @Test
    public void resultScreenAndRemoveUninstallAndShrinkTheList() throws Exception {
        install("com.example.bad", EICAR);
        install("com.example.worse", EICAR);
        // Both apps carry the EICAR content, so both are listed.
        Md5ScanFinishActivity finish = scan(direct());
        assertEquals(2, listed(finish).size());
        ShadowPackageManager pm = shadowOf(finish.getPackageManager());
        ((RecyclerView) finish.findViewById(R.id.rlv_show_anti_app)).getChildAt(0).performClick();
        Intent detail = shadowOf(finish).getNextStartedActivity();
        // Tapping a row started MD5ResultActivity; building it from that intent shows the tapped
        // row's report.
        MD5ResultActivity result = Robolectric.buildActivity(MD5ResultActivity.class, detail).setup().get();
        assertEquals("10 of 12 engines detected a threat", ((TextView) result.findViewById(R.id.antivirus_result_text)).getText().toString());
        assertTrue(((TextView) result.findViewById(R.id.antivirus_result_engines)).getText().toString().contains("ClamAV: Win.Test.EICAR_HDB-1"));
        result.findViewById(R.id.antivirus_result_uninstall).performClick();
        Intent uninstall = shadowOf(result).getNextStartedActivity();
        // The uninstall intent's data is a package URI whose scheme-specific part is the package
        // name.
        String first = uninstall.getData().getSchemeSpecificPart();
        pm.deletePackage(first);
        // The package is already gone when the uninstall screen reports RESULT_CANCELED, and
        // MD5ResultActivity still hands RESULT_OK to its caller.
        shadowOf(result).receiveResult(uninstall, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
        // Handing that OK back to the finish screen drops the uninstalled app, leaving one row.
        shadowOf(finish).receiveResult(detail, Activity.RESULT_OK, null);
        assertEquals(1, listed(finish).size());

        finish.findViewById(R.id.btn_antivirus_removeall).performClick();
        // Remove all starts an ACTION_DELETE for the app still listed, not for the one already
        // removed; the test waits up to 5 s for it.
        StandIns.idleUntil(() -> shadowOf(finish).peekNextStartedActivity() != null, 5000);
        Intent remove = shadowOf(finish).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, remove.getAction());
        assertFalse(remove.getData().getSchemeSpecificPart().equals(first));
        pm.deletePackage(remove.getData().getSchemeSpecificPart());
        // Once the package is gone and RESULT_OK arrives, the list is empty and the virus flag is
        // cleared.
        shadowOf(finish).receiveResult(remove, Activity.RESULT_OK, null);
        assertTrue(listed(finish).isEmpty());
        assertFalse(SharedPreferencesUtils.getIsVirusBoolean(finish));
    }

    @Test
    public void aRecreatedFinishScreenStillDropsTheAppUninstalledFromItsDetailScreen() throws Exception {
        install("com.example.bad", EICAR);
        install("com.example.worse", EICAR);
        // A second finish screen is built from the same intent so the test holds its controller,
        // which recreate needs.
        ActivityController<Md5ScanFinishActivity> finish = Robolectric.buildActivity(Md5ScanFinishActivity.class, scan(direct()).getIntent()).setup();
        assertEquals(2, listed(finish.get()).size());
        ((RecyclerView) finish.get().findViewById(R.id.rlv_show_anti_app)).getChildAt(0).performClick();
        // The tapped row's entity is read from the detail intent before the screen is recreated.
        MD5Entity opened = shadowOf(finish.get()).getNextStartedActivity().getParcelableExtra("entity");
        // recreate replaces the activity instance, so finish.get() returns the new one from here
        // on.
        finish.recreate();
        shadowOf(finish.get().getPackageManager()).deletePackage(opened.getApplicationInfo().packageName);
        // The new instance did not start the detail screen itself, so the result is delivered
        // straight through onActivityResult with MD5Activity.DETAIL_MESSAGE_REQUEST.
        shadowOf(finish.get()).callOnActivityResult(MD5Activity.DETAIL_MESSAGE_REQUEST, Activity.RESULT_OK, null);
        assertEquals(1, listed(finish.get()).size());
    }
}

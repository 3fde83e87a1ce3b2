/*
 * Tests BoostActivityNew, which ends the background processes of listed apps and reports the
 * result. KillRecorder replaces ActivityManager's killBackgroundProcesses under Robolectric and
 * keeps every package name in a static list. launch, also used by AppListActivityTest, resets
 * PhotoClearApplication's lists, installs the given apps, starts SuperStartActivity and waits
 * until the expected number of apps is ignored.
 */
package com.lanvono.boost.cleaner.clean.activity;

import android.app.ActivityManager;
import android.widget.TextView;

import com.lanvono.boost.cleaner.AppStartTest;
import com.lanvono.boost.cleaner.PhotoClearApplication;
import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.StandIns;
import com.lanvono.boost.cleaner.controller.SuperStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostActivityNewTest.KillRecorder.class)
public class BoostActivityNewTest {

    /** Keeps every package whose background processes were ended (the stock shadow keeps the last). */
    @Implements(ActivityManager.class)
    public static class KillRecorder extends ShadowActivityManager {
        /**
         * Static, so it outlives one activity; the test clears it right before the boost screen
         * starts.
         */
        static final List<String> killed = new ArrayList<>();

        @Implementation
        @Override
        protected void killBackgroundProcesses(String packageName) {
            // super is not called; the package name is only recorded.
            killed.add(packageName);
        }
    }

    /** Installs these apps, starts the app from its launcher and waits until it has split off the ignored ones. */
    static void launch(int ignored, String... packages) throws Exception {
        StandIns.media();
        StandIns.servers();
        // appList gets a new list and ingoreList is emptied, so entries from an earlier launch
        // cannot satisfy the wait below.
        PhotoClearApplication.appList = new ArrayList<>();
        PhotoClearApplication.ingoreList.clear();
        for (String pkg : packages) {
            // With no packages given, the installed set stays as it was.
            AppStartTest.installApp(pkg);
        }
        // Starting from the launcher activity runs the start-up path that fills ingoreList.
        Robolectric.buildActivity(SuperStartActivity.class).setup();
        // Waits up to 5 s, matching on size alone, which is why the lists are emptied above.
        StandIns.idleUntil(() -> PhotoClearApplication.ingoreList.size() == ignored, 5000);
    }

    @Test
    public void endsBackgroundProcessesOfListedAppsNotIgnoredOneAndOpensIgnoreList() throws Exception {
        PhotoClearApplication.getApplication().saveIgnoreApp("com.example.game");
        launch(1, "com.example.notes", "com.example.mail", "com.example.game");
        StandIns.device(8, 2, 64, 16);
        // Cleared after launch so only kills made by BoostActivityNew count.
        KillRecorder.killed.clear();
        BoostActivityNew boost = Robolectric.buildActivity(BoostActivityNew.class).setup().get();
        TextView result = boost.findViewById(R.id.home_tv_boost_result);
        // The result line is polled until it starts with "Ended", by which point the kills have
        // been made.
        StandIns.idleUntil(() -> result.getText().toString().startsWith("Ended"), 5000);

        // Sorted because the kill order is not fixed; com.example.game, saved as ignored, is not
        // killed.
        assertEquals(List.of("com.example.mail", "com.example.notes"), KillRecorder.killed.stream().sorted().toList());
        assertEquals("Ended 2 background apps, freed 0 B", result.getText().toString());
        assertTrue(((TextView) boost.findViewById(R.id.home_tv_boost_used)).getText().toString().startsWith("Memory in use: 75%"));
        boost.findViewById(R.id.home_bt_boost_ignore).performClick();
        assertEquals(AppListActivity.class.getName(), shadowOf(boost).getNextStartedActivity().getComponent().getClassName());
    }
}

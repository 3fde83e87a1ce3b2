/*
 * Tests the ignore button on AppListActivity's rows together with PhotoClearApplication's appList,
 * ingoreList and saved ignored packages. BoostActivityNewTest.launch starts the app with the given
 * packages installed and waits until the saved ignored apps have been split off. The test then
 * ignores one more app, checks the screen, the lists and storage, and launches again to see that
 * app stay ignored.
 */
package com.lanvono.boost.cleaner.clean.activity;

import android.view.View;
import android.widget.ListView;

import com.lanvono.boost.cleaner.PhotoClearApplication;
import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.clean.activity.utils.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppListActivityTest {

    @Test
    public void addingToIgnoreListSavesDropsItAndNextStartFindsItIgnored() throws Exception {
        // Saved before launch, so the start-up split puts com.example.game in ingoreList and
        // leaves two rows.
        PhotoClearApplication.getApplication().saveIgnoreApp("com.example.game");
        BoostActivityNewTest.launch(1, "com.example.notes", "com.example.mail", "com.example.game");
        AppListActivity list = Robolectric.buildActivity(AppListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.lv_applist);
        assertEquals(2, rows.getAdapter().getCount());

        // The order of appList is not fixed, so mail's position is found by checking the first
        // entry; with two entries it is 0 or 1.
        int mail = "com.example.mail".equals(PhotoClearApplication.appList.get(0).getPackageName()) ? 0 : 1;
        // getView with no recycled view builds a fresh row bound to that position, whose button
        // acts on mail.
        View row = rows.getAdapter().getView(mail, null, rows);
        row.findViewById(R.id.home_bt_app_ignore).performClick();

        // One click removes mail from both the adapter and appList and saves it with the ignored
        // packages.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals(1, PhotoClearApplication.appList.size());
        assertEquals("com.example.notes", PhotoClearApplication.appList.get(0).getPackageName());
        assertTrue(PhotoClearApplication.getApplication().getIgnoreApp().contains("com.example.mail"));

        // launch(2) installs nothing new, since the apps from the first launch are still
        // installed, and waits until both saved packages are ignored again.
        BoostActivityNewTest.launch(2);
        assertEquals(List.of("com.example.game", "com.example.mail"),
                PhotoClearApplication.ingoreList.stream().map(AppInfo::getPackageName).sorted().toList());
        assertEquals("com.example.notes", PhotoClearApplication.appList.get(0).getPackageName());
    }
}

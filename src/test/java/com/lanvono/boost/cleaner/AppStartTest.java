package com.lanvono.boost.cleaner;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.lanvono.boost.cleaner.clean.activity.SuperCleanActivity;
import com.lanvono.boost.cleaner.controller.SuperStartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        StandIns.media();
        StandIns.servers();
    }

    /** Installs a launchable user app. */
    public static void installApp(String packageName) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + ".apk";
        pm.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        // The MAIN action with the LAUNCHER category is what lets queries for launcher activities
        // find this package.
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    static List<String> packages(List<? extends Object> apps) {
        List<String> names = new ArrayList<>();
        for (Object app : apps) {
            // Each element is cast to AppInfo, so a list of any other type throws
            // ClassCastException.
            names.add(((com.lanvono.boost.cleaner.clean.activity.utils.AppInfo) app).getPackageName());
        }
        return names;
    }

    @Test
    public void launcherLoadsAppsSplitsIgnoredAndOpensHomeAfterDelay() throws Exception {
        installApp("com.example.notes");
        installApp("com.example.game");
        // Ignoring the game before the splash starts sends it to ingoreList instead of appList.
        PhotoClearApplication.getApplication().saveIgnoreApp("com.example.game");

        SuperStartActivity start = Robolectric.buildActivity(SuperStartActivity.class).setup().get();
        // The lists are filled from worker threads, so the main looper is pumped until both apps
        // are counted, giving up after 5 seconds.
        StandIns.idleUntil(() -> PhotoClearApplication.appList.size() + PhotoClearApplication.ingoreList.size() == 2, 5000);
        assertEquals(List.of("com.example.notes"), packages(PhotoClearApplication.appList));
        assertEquals(List.of("com.example.game"), packages(PhotoClearApplication.ingoreList));

        // Nothing has started after 2.5 s, but home has started after 4.5 s in total, so the
        // splash delay lies between the two.
        StandIns.passTime(2500);
        assertNull("still on the splash before home_delay_time", shadowOf(start).getNextStartedActivity());
        StandIns.passTime(2000);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(SuperCleanActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void homeShowsRamAndStoragePercentages() {
        // 8 GB RAM with 2 free and 64 GB storage with 16 free are both 75% used: (8-2)/8 and
        // (64-16)/64.
        StandIns.device(8, 2, 64, 16);
        SuperCleanActivity home = Robolectric.buildActivity(SuperCleanActivity.class).setup().get();
        assertEquals("75", ((TextView) home.findViewById(R.id.tv_show_super_ram)).getText().toString());
        assertEquals("75", ((TextView) home.findViewById(R.id.tv_show_super_storage)).getText().toString());
        assertTrue(((TextView) home.findViewById(R.id.tv_show_ram_msg)).getText().toString().contains("Used"));
    }
}

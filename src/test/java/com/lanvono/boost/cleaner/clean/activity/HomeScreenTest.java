/*
 * Tests SuperCleanActivity, the home screen: storage and RAM figures with an SD card, the
 * antivirus line in each state, feature tiles that swap for a partner, drawer and toolbar
 * navigation, menu items that depend on installed apps, back handling and the overlay permission
 * dialog. home grants overlay permission first so that dialog stays away in the other tests, then
 * sets up a visible activity. startedClass takes the next started intent, consuming it.
 */
package com.lanvono.boost.cleaner.clean.activity;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Environment;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.StandIns;
import com.lanvono.boost.cleaner.antivirus.utils.SharedPreferencesUtils;
import com.lanvono.boost.cleaner.controller.ExitDialogActivity;
import com.lanvono.boost.cleaner.cpucool.CpuCoolActivity;
import com.lanvono.boost.cleaner.filemanager.FileManagerActivity;
import com.lanvono.boost.cleaner.weather.WeatherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private static ActivityController<SuperCleanActivity> home() {
        // Granted first because a missing permission makes the home screen show a dialog, as the
        // last test shows.
        ShadowSettings.setCanDrawOverlays(true);
        return Robolectric.buildActivity(SuperCleanActivity.class).setup().visible();
    }

    private static String text(SuperCleanActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static String startedClass(SuperCleanActivity home) {
        Intent next = shadowOf(home).getNextStartedActivity();
        // Returns null when nothing was started; each call consumes one intent.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void storageAddsReportedSdCardToSystemSpace() {
        StandIns.device(8, 2, 64, 16);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // External storage is mounted and removable, which the home screen counts as an SD card.
        ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), true);
        // StatFs counts in blocks, so a GB in blocks is StandIns.GB divided by
        // ShadowStatFs.BLOCK_SIZE; the registered card is 32 of those for total, free and
        // available alike.
        int blocksPerGb = (int) (StandIns.GB / ShadowStatFs.BLOCK_SIZE);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 32 * blocksPerGb, 32 * blocksPerGb, 32 * blocksPerGb);
        SuperCleanActivity home = home().get();
        // 51.54 of 103 GB is 50.04%, shown without decimals.
        assertEquals("50", text(home, R.id.tv_show_super_storage));
        assertEquals("51.54 GB  Used / 103 GB", text(home, R.id.tv_show_storage_msg));
        assertEquals("6.44 GB  Used / 8.59 GB", text(home, R.id.tv_show_ram_msg));
    }

    @Test
    public void antivirusLineShowsEachState() {
        ActivityController<SuperCleanActivity> controller = home();
        TextView line = controller.get().findViewById(R.id.tv_show_msg_anti);
        assertEquals("Never scanned", line.getText().toString());
        assertEquals(Color.RED, line.getCurrentTextColor());

        // 80 hours ago is 3 whole days and 8 hours, and the line counts whole days.
        SharedPreferencesUtils.setLastScanTimeLong(controller.get(), System.currentTimeMillis() - TimeUnit.HOURS.toMillis(80));
        controller.pause().resume();
        assertEquals("3 days unscanned", line.getText().toString());

        // 23 hours ago is under one day, which counts as a recent scan.
        SharedPreferencesUtils.setLastScanTimeLong(controller.get(), System.currentTimeMillis() - TimeUnit.HOURS.toMillis(23));
        controller.pause().resume();
        assertEquals("Your phone is safe", line.getText().toString());
        assertFalse(line.getCurrentTextColor() == Color.RED);

        // A set virus flag takes precedence over the recent scan time.
        SharedPreferencesUtils.setIsVirusBoolean(controller.get(), true);
        controller.pause().resume();
        assertEquals("Threats found", line.getText().toString());
        assertEquals(Color.RED, line.getCurrentTextColor());
    }

    @Test
    public void tileOpensItsScreenAndIsSwappedForItsPartnerOnReturn() {
        ActivityController<SuperCleanActivity> controller = home();
        SuperCleanActivity home = controller.get();
        View junk = home.findViewById(R.id.ll_super_junk);
        View files = home.findViewById(R.id.ll_super_file);
        junk.performClick();
        assertEquals(JunkActivityNew.class.getName(), startedClass(home));
        // After a return from the junk screen, the junk tile is hidden and the file manager tile
        // takes its place.
        controller.pause().resume();
        assertEquals(View.GONE, junk.getVisibility());
        assertEquals(View.VISIBLE, files.getVisibility());

        files.performClick();
        assertEquals(FileManagerActivity.class.getName(), startedClass(home));
        // The swap also works in the other direction.
        controller.pause().resume();
        assertEquals(View.VISIBLE, junk.getVisibility());
        assertEquals(View.GONE, files.getVisibility());
    }

    @Test
    public void drawerItemOpensItsScreenOnceTheDrawerHasClosed() {
        SuperCleanActivity home = home().get();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        NavigationView nav = home.findViewById(R.id.nav_view);
        // With animate set to false, the drawer is fully open at once, with no settle to run.
        drawer.openDrawer(GravityCompat.START, false);
        nav.getMenu().performIdentifierAction(R.id.nav_cpu, 0);
        assertNull("not before the drawer has closed", startedClass(home));
        // the host draws no frames: run the drawer's settle step as each frame would
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            // computeScroll advances the drawer's settle by the elapsed time; 60 frames of 16 ms
            // give it about 960 ms.
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(CpuCoolActivity.class.getName(), startedClass(home));
    }

    @Test
    public void lockItemHiddenByDefaultAndWhatsAppItemOnlyWhenInstalled() {
        NavigationView nav = home().get().findViewById(R.id.nav_view);
        assertFalse(nav.getMenu().findItem(R.id.nav_lock).isVisible());
        assertFalse(nav.getMenu().findItem(R.id.nav_whats).isVisible());

        // A bare PackageInfo for com.whatsapp is enough for the home screen to treat it as
        // installed.
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
        ActivityController<SuperCleanActivity> controller = home();
        nav = controller.get().findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.nav_whats).isVisible());
        controller.get().findViewById(R.id.ll_super_appmanager).performClick();
        // The app manager tile swaps for the WhatsApp tile after a return, as the junk tile swaps
        // for files.
        controller.pause().resume();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.ll_super_whats).getVisibility());
    }

    @Test
    public void weatherMenuOpensWeatherScreen() {
        SuperCleanActivity home = home().get();
        Toolbar toolbar = home.findViewById(R.id.super_toolbar);
        // performIdentifierAction runs the toolbar menu item as a tap would.
        toolbar.getMenu().performIdentifierAction(R.id.menu_weather, 0);
        assertEquals(WeatherActivity.class.getName(), startedClass(home));
    }

    @Test
    public void backOpensExitDialogOnceThenTwiceWithinThreeSecondsLeaves() {
        SuperCleanActivity home = home().get();
        home.onBackPressed();
        assertEquals("app-lock flag set, no pattern", ExitDialogActivity.class.getName(), startedClass(home));
        assertNull(ShadowToast.getLatestToast());
        // Three seconds later, back opens nothing and only shows the toast.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        home.onBackPressed();
        assertNull(startedClass(home));
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // A further press with no time passed finishes the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void overlayPermissionDialogShowsOnlyWhenPermissionIsMissing() {
        home();
        // home granted the permission, so no dialog was shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ShadowSettings.setCanDrawOverlays(false);
        Robolectric.buildActivity(SuperCleanActivity.class).setup();
        assertEquals("Please allow this app to draw over other apps.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // on MIUI the overlay app op decides, and confirm opens the app's settings page
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V12");
        Application app = RuntimeEnvironment.getApplication();
        // The app op is set to MODE_ERRORED for this app's own uid and package; the dialog then
        // names the "Display pop-up window" setting.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(24, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ERRORED);
        Robolectric.buildActivity(SuperCleanActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("\"Display pop-up window\""));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirm leads to this app's details page in system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }
}

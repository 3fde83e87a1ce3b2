/*
 * Tests CleanActivity: its storage gauge and sizes, the entry buttons and cards with the screens
 * or links they start, the exit dialog on back, and the self-closing ad panel. start builds the
 * activity and makes it visible. clickAndNext clicks a view, runs the main looper for 600 ms so
 * delayed starts happen, and names what was started by class or, for links, by data URI.
 */
package com.lanvono.boost.cleaner.clean.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvono.boost.cleaner.AppStartTest;
import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.StandIns;
import com.lanvono.boost.cleaner.cleanphoto.PhotoCleanActivity;
import com.lanvono.boost.cleaner.depthcleanup.activity.DepthcleanupActivityNew;
import com.lanvono.boost.cleaner.manager.activity.ManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CleanActivityTest {

    private static CleanActivity start() {
        // visible attaches the window, which setup alone does not.
        return Robolectric.buildActivity(CleanActivity.class).setup().visible().get();
    }

    private static String clickAndNext(CleanActivity activity, int id) {
        activity.findViewById(id).performClick();
        // The click starts its screen only after a delay, so 600 ms of looper time is run before
        // looking.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Link intents carry no component, so their data string is returned instead; if nothing
        // was started, this throws NullPointerException.
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
    }

    @Test
    public void showsStorageSectorLevelAndSizes() {
        StandIns.device(8, 2, 64, 16);
        CleanActivity clean = start();
        assertEquals("75%", clean.findViewById(R.id.spv_junk_progress).getContentDescription());
        // 17.18 of 68.72 GB is 25%, which is level 2500 of a Drawable's 0–10000 range, while the
        // gauge above reads the other 75%; the delta of 1 allows for rounding.
        assertEquals(2500, ((ImageView) clean.findViewById(R.id.iv_storage)).getDrawable().getLevel(), 1);
        assertEquals("17.18 GB/68.72 GB", ((TextView) clean.findViewById(R.id.tv_storage_used)).getText().toString());
    }

    @Test
    public void buttonsBounceThenOpenTheirScreensAndCardsOpenTheirs() {
        CleanActivity clean = start();
        assertEquals(JunkActivityNew.class.getName(), clickAndNext(clean, R.id.iv_junk_in));
        assertEquals(BoostActivityNew.class.getName(), clickAndNext(clean, R.id.iv_boost_in));
        assertEquals(DepthcleanupActivityNew.class.getName(), clickAndNext(clean, R.id.cd_depth));
        assertEquals(ManagerActivity.class.getName(), clickAndNext(clean, R.id.cd_amanager));
        assertEquals(PhotoCleanActivity.class.getName(), clickAndNext(clean, R.id.cd_cl_photo));
    }

    @Test
    public void batteryCardOpensStorePageThenTheAppOnceInstalled() throws Exception {
        CleanActivity clean = start();
        // Without the app installed, the card opens its store page through a market URI.
        assertEquals("market://details?id=com.antivirus.battery.saver", clickAndNext(clean, R.id.cd_battery));
        AppStartTest.installApp("com.antivirus.battery.saver");
        // Once the app is installed, the same card starts the app's activity instead.
        assertEquals("com.antivirus.battery.saver.Main", clickAndNext(clean, R.id.cd_battery));
    }

    @Test
    public void antivirusCardFallsBackToWebPageWithoutStoreApp() {
        // checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
        // resolves, so the market link fails here because no store app exists.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        // A browser activity is registered for VIEW, DEFAULT and https, so only the https fallback
        // can resolve.
        pm.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        pm.addIntentFilterForActivity(browser, filter);
        CleanActivity clean = start();
        assertEquals("https://play.google.com/store/apps/details?id=com.antivirus.secruity", clickAndNext(clean, R.id.cd_cl_safe));
    }

    @Test
    public void backShowsExitDialogWhoseYesFinishes() {
        CleanActivity clean = start();
        clean.onBackPressed();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The Yes view is part of the dialog's own layout.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_cl_yes).performClick();
        assertTrue(clean.isFinishing());
    }

    @Test
    public void adPanelOpensThenClosesItselfTwoSecondsAfterNoGalleryAd() {
        CleanActivity clean = start();
        View panel = clean.findViewById(R.id.rfl_ad);
        clean.findViewById(R.id.iv_ad_display).performClick();
        // At 2.9 s after the click the panel is still open, and by 3.9 s it is gone, so the close
        // falls between those times.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, panel.getVisibility());
    }
}

/*
 * Checks the prompt activities and a set of plain screens, each built through Robolectric. For the
 * prompts, it checks which activity each button starts and that the prompt finishes. For the plain
 * screens, it checks that each toolbar shows the screen's manifest label and that its toolbar
 * button closes it. click is the shared step: press a button, assert the prompt is finishing, then
 * return the started activity's class name, or null when none was started.
 */
package com.lanvono.boost.cleaner.controller;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;

import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.clean.activity.BoostActivityNew;
import com.lanvono.boost.cleaner.clean.activity.JunkActivityNew;
import com.lanvono.boost.cleaner.cpucool.CpuCoolActivity;
import com.lanvono.boost.cleaner.cpuload.MyCpuLoadActivity;
import com.lanvono.boost.cleaner.deviceinfo.DeviceInfoActivity;
import com.lanvono.boost.cleaner.gameboost.GameListActivity;
import com.lanvono.boost.cleaner.lockscreen.activity.ScreenSetActivity;
import com.lanvono.boost.cleaner.manager.activity.ManagerActivity;
import com.lanvono.boost.cleaner.networkcheck.NetWorkCheckActivity;
import com.lanvono.boost.cleaner.privacyclean.PrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PromptsTest {

    /** Clicks the prompt's button and returns the screen it opened; the prompt must close. */
    private static String click(Activity prompt, int buttonId) {
        prompt.findViewById(buttonId).performClick();
        // Every button tested, including the close icons, must finish the prompt.
        assertTrue(prompt.isFinishing());
        Intent next = shadowOf(prompt).getNextStartedActivity();
        // Null means the prompt closed without opening anything.
        return next == null ? null : next.getComponent().getClassName();
    }

    private static <T extends Activity> T open(Class<T> cls) {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // are ready to click.
        return Robolectric.buildActivity(cls).setup().get();
    }

    @Test
    public void junkAndMemoryPromptsOpenTheirScreenOrClose() {
        assertEquals(JunkActivityNew.class.getName(), click(open(DeleteAppActivity.class), R.id.bt_clean));
        // A fresh prompt is needed because the first one already finished.
        assertNull(click(open(DeleteAppActivity.class), R.id.iv_close));
        assertEquals(BoostActivityNew.class.getName(), click(open(MemoryAlertActivity.class), R.id.bt_clean));
    }

    @Test
    public void exitDialogIgnoresBackAndGoesToManager() {
        ExitDialogActivity dialog = open(ExitDialogActivity.class);
        // Back must be swallowed by the exit dialog: it stays open afterwards.
        dialog.onBackPressed();
        assertFalse(dialog.isFinishing());
        assertEquals(ManagerActivity.class.getName(), click(dialog, R.id.exit_applock));
        // A new dialog again, since the previous one finished when its button was pressed.
        assertNull(click(open(ExitDialogActivity.class), R.id.iv_exit_close));
    }

    @Test
    public void plainScreensOpenWithTheirTitleAndCloseOnUp() throws Exception {
        List<Class<? extends AppCompatActivity>> screens = List.of(CpuCoolActivity.class, MyCpuLoadActivity.class,
                ManagerActivity.class, GameListActivity.class, PrivacyActivity.class, DeviceInfoActivity.class,
                NetWorkCheckActivity.class, ScreenSetActivity.class);
        for (Class<? extends AppCompatActivity> cls : screens) {
            AppCompatActivity screen = open(cls);
            Toolbar toolbar = screen.findViewById(R.id.home_toolbar);
            // Reads the activity's label as the manifest declares it, to compare with what the
            // toolbar actually shows.
            String label = screen.getPackageManager().getActivityInfo(screen.getComponentName(), 0)
                    .loadLabel(screen.getPackageManager()).toString();
            // The class name is the failure message, so a mismatch names the screen at fault.
            assertEquals(cls.getSimpleName(), label, toolbar.getTitle().toString());
            // Clicks every ImageButton child of the toolbar, which is how the up arrow is reached.
            // The screen must then be finishing.
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                if (toolbar.getChildAt(i) instanceof ImageButton) {
                    toolbar.getChildAt(i).performClick();
                }
            }
            assertTrue(cls.getSimpleName(), screen.isFinishing());
        }
    }
}

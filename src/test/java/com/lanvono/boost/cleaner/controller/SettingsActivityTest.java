/*
 * Tests two parts of SettingsActivity. First, its switches write values that a freshly built
 * settings screen and the application read back, and the notification switch removes or posts the
 * notification. Second, the shortcut row pins exactly one launcher shortcut, and back leaves for
 * the home screen.
 */
package com.lanvono.boost.cleaner.controller;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.support.v7.widget.SwitchCompat;

import com.lanvono.boost.cleaner.PhotoClearApplication;
import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.clean.activity.SuperCleanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static SwitchCompat switchOf(int id) {
        // Each call builds a new SettingsActivity, so a reopened switch reflects the saved value
        // rather than the old view's state.
        return (SwitchCompat) Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(id);
    }

    @Test
    public void switchesSaveTheirValuesAndTheNotificationSwitchRemovesAndPostsTheBar() {
        // The shadow NotificationManager counts notifications currently posted by the app.
        ShadowNotificationManager bar = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
        // One notification already exists before settings ever opens.
        assertEquals("built at app start, on by default", 1, bar.size());

        SwitchCompat noti = switchOf(R.id.sc_noti);
        assertTrue(noti.isChecked());
        // Turning the switch off removes the notification.
        noti.performClick();
        assertEquals(0, bar.size());
        // Turning the report switch off is read back later through getIsShowDaily.
        switchOf(R.id.sc_report).performClick();

        SwitchCompat reopened = switchOf(R.id.sc_noti);
        assertFalse("the saved value survives", reopened.isChecked());
        assertFalse(switchOf(R.id.sc_report).isChecked());
        assertFalse(PhotoClearApplication.getApplication().getIsShowDaily());
        // Turning it back on posts the notification again and sets the application's flag.
        reopened.performClick();
        assertEquals(1, bar.size());
        assertTrue(PhotoClearApplication.getApplication().getIsShowNoti());
    }

    @Test
    public void createShortcutReachesTheLauncherAndBackOpensHome() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.rl_create_shortcut).performClick();

        // One click leaves exactly one pinned shortcut, and it launches SuperStartActivity.
        List<ShortcutInfo> pinned = settings.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals(SuperStartActivity.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());

        // Back from settings starts the home screen and finishes settings.
        settings.onBackPressed();
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals(SuperCleanActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }
}

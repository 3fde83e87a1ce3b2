/*
 * Drives the home screen's junk tile into JunkActivityNew, waits for its scan, and checks the size
 * and count it shows. It then presses clean and checks three things: the finish screen is started
 * with the freed size, the junk file is gone, and the other file is still there. Two files are
 * written through WhatsAppActivityTest.write before any screen opens, so the scan finds them on
 * its first pass.
 */
package com.lanvono.boost.cleaner.clean.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.StandIns;
import com.lanvono.boost.cleaner.controller.FinishActivity;
import com.lanvono.boost.cleaner.whatsappclean.WhatsAppActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JunkActivityNewTest {

    @Test
    public void homeJunkTileShowsTheJunkAndDeletesItOnClean() throws Exception {
        // A 2500-byte status image that the test expects to be counted and deleted.
        File junk = WhatsAppActivityTest.write(".Statuses/st.jpg", 2500);
        // A zero-byte .nomedia file in the same folder; the count of 1 and the final exists check
        // show the scan leaves it alone.
        File kept = WhatsAppActivityTest.write(".Statuses/.nomedia", 0);
        SuperCleanActivity home = Robolectric.buildActivity(SuperCleanActivity.class).setup().get();
        home.findViewById(R.id.ll_super_junk).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The home tile starts the junk screen with no "type" extra.
        assertFalse(intent.hasExtra("type"));

        JunkActivityNew screen = Robolectric.buildActivity(JunkActivityNew.class, intent).setup().get();
        Button clean = (Button) screen.findViewById(R.id.junk_bt_clean);
        // Polls for up to 5000 ms until the clean button is enabled, which the test treats as the
        // end of the scan. The size and count views are only read after that.
        StandIns.idleUntil(clean::isEnabled, 5000);
        // 2500 bytes is expected as "2.50 kB": 2500 / 1000 shown with two decimals.
        assertEquals("2.50 kB", ((TextView) screen.findViewById(R.id.junk_tv_size)).getText().toString());
        assertEquals("1 junk files", ((TextView) screen.findViewById(R.id.junk_tv_count)).getText().toString());
        assertTrue(junk.exists());
        // Scanning alone must not start another screen; only the clean press does.
        assertNull(shadowOf(screen).peekNextStartedActivity());

        clean.performClick();
        // Cleaning finishes asynchronously, so the test polls until the screen has started its
        // next activity.
        StandIns.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null, 5000);
        Intent finish = shadowOf(screen).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), finish.getComponent().getClassName());
        // The freed amount reaches the finish screen as the same text that was shown before
        // cleaning.
        assertEquals("2.50 kB", finish.getStringExtra("size"));
        assertFalse(junk.exists());
        assertTrue(kept.exists());
    }
}

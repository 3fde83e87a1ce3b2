/*
 * Robolectric tests of the ad helpers and the analytics wrapper, checked only through the log
 * lines they write. With no ad ready, the ad slot and its card are hidden, no full-screen ad is
 * shown, and the matching Firebase log line appears once. Analytics logs its install event once,
 * then each sent event.
 */
package com.lanvono.boost.cleaner;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdsAnalyticsTest {

    /**
     * Counts the captured log lines of one tag whose message contains part.
     */
    private static long hits(String tag, String part) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.contains(part)).count();
    }

    @Test
    public void withoutAnAdSlotsHideAndNoInterstitialShows() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        CardView card = new CardView(app);
        FrameLayout slot = new FrameLayout(app);
        AdvUtils.setAdvView(1, card, slot, "home");
        assertEquals(View.GONE, slot.getVisibility());
        assertEquals(View.GONE, card.getVisibility());
        FullAdvUtils.isShowEnterFull();
        FullAdvUtils.isShowQuitFull();
        // Neither the enter nor the quit check may have reached showFullAd.
        assertEquals(0, hits("AdAppHelper", "showFullAd"));
        assertEquals("each event handed on to Firebase", 1, hits("FirebaseAnalytics", "广告没准备好"));
    }

    @Test
    public void analyticsSendsInstallOnceThenEachEvent() throws Exception {
        // the instance outlives a test's application; start from this one's preferences
        Field instance = Analytics.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static instance makes getInstance build a new one against this test's
        // application.
        instance.set(null, null);
        Analytics analytics = Analytics.getInstance(RuntimeEnvironment.getApplication());
        analytics.sendEvent("home", "open");
        analytics.sendEvent("home", "close");
        // One install line after two events shows install is sent once, not per event.
        assertEquals(1, hits("Tracker", "install"));
        assertEquals(1, hits("Tracker", "open"));
        assertEquals(1, hits("Tracker", "close"));
    }
}

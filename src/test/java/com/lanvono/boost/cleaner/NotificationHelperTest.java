/*
 * Robolectric tests of the notification bar's buttons, driven through the posted notification's
 * views rather than the helper itself. setUp lists camera "0" so the torch has a device, then
 * inflates the bar. tap clicks a button, drains the main looper and keeps the last broadcast sent.
 * The tests check that the wifi button turns wifi off and the wifi state broadcast updates the
 * icon, and that without Bluetooth the settings switch still builds the bar and its Bluetooth
 * button still broadcasts. They also check that the torch and settings buttons act, while a
 * replayed click carrying only the action is ignored.
 */
package com.lanvono.boost.cleaner;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanvono.boost.cleaner.controller.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The resident bar the app builds at start (the setting is on by default). */
@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
    private Application app;
    private View bar;
    private Intent lastClick;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The camera has to be listed before the bar is read, since the torch tap does nothing
        // without one.
        ShadowCameraManager camera = shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE));
        camera.addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        bar = shownBar();
    }

    /** The bar as the shade draws it from the posted notification. */
    private View shownBar() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Applying the content view into a detached FrameLayout gives real views whose clicks send
        // the bar's broadcasts.
        return shadowOf(nm).getAllNotifications().get(0).contentView.apply(app, new FrameLayout(app));
    }

    /** Taps a button of the bar; lastClick keeps the broadcast it sent. */
    private void tap(int id) {
        bar.findViewById(id).performClick();
        // Idling lets the receivers act on the click before the test checks any state.
        shadowOf(app.getMainLooper()).idle();
        // The click's broadcast is the newest one in the list.
        lastClick = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
    }

    private int wifiLevel() {
        // A fresh bar is applied on each call, because views already applied keep their old state
        // when the notification is posted again.
        return ((ImageView) shownBar().findViewById(R.id.iv_wlan)).getDrawable().getLevel();
    }

    @Test
    public void wifiButtonTurnsWifiOffAndTheStateBroadcastSetsTheIcon() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        assertTrue(wifi.isWifiEnabled());
        // Level 1 is the icon's on state and 0 its off state.
        assertEquals(1, wifiLevel());

        tap(R.id.ll_wlan);
        assertFalse(wifi.isWifiEnabled());
        // The icon follows the wifi state broadcast, sent here by hand with the disabled state.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        shadowOf(app.getMainLooper()).idle();
        assertEquals(0, wifiLevel());
    }

    @Test
    public void withoutBluetoothTheSwitchBuildsTheBarAndItsBluetoothButtonDoesNothing() {
        // Set before the settings screen is built, so the bar built next sees no Bluetooth.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        SwitchCompat noti = Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.sc_noti);
        // Two clicks turn the setting off and on again, which posts a new bar.
        noti.performClick();
        noti.performClick();
        bar = shownBar();
        // Without Bluetooth the icon stays at the off level 0.
        assertEquals(0, ((ImageView) bar.findViewById(R.id.iv_bluetooth)).getDrawable().getLevel());
        tap(R.id.ll_bluetooth);
        // Only the action is checked; the tap has no visible effect to assert.
        assertEquals(NotificationHelper.BLUETOOTH_SWITCH, lastClick.getAction());
    }

    @Test
    public void torchAndSettingsButtonsWorkAndClicksWithoutTheTokenAreIgnored() {
        CameraManager camera = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        tap(R.id.ll_torch);
        assertTrue(shadowOf(camera).getTorchMode("0"));

        // Replays the torch click with its action and package but none of its extras; the torch
        // must stay on rather than toggle off.
        app.sendBroadcast(new Intent(lastClick.getAction()).setPackage(app.getPackageName()));
        shadowOf(app.getMainLooper()).idle();
        assertTrue("still on", shadowOf(camera).getTorchMode("0"));

        // with no camera listed the tap does nothing
        shadowOf(camera).removeCamera("0");
        // No assertion follows: with no camera, the tap only has to run without error.
        tap(R.id.ll_torch);

        tap(R.id.ll_setting);
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        app.sendBroadcast(new Intent(lastClick.getAction()).setPackage(app.getPackageName()));
        shadowOf(app.getMainLooper()).idle();
        // The earlier call took the first started activity, so null here means the replayed
        // settings click started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

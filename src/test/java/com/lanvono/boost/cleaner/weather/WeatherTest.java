/*
 * Robolectric tests for how a device location or an IP-based location turns into stored and
 * displayed weather. start() builds the splash activity, takes the service intent it started,
 * checks that the intent targets MyLocationService and runs that service by hand. Results are read
 * back through SharedPreferencesUtils, where "999.0,999.0" is the value a test sees when no device
 * fix was stored. The tests then advance the main looper clock and poll with StandIns.idleUntil
 * until weather data appears.
 */
package com.lanvono.boost.cleaner.weather;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.StandIns;
import com.lanvono.boost.cleaner.controller.SuperStartActivity;
import com.lanvono.boost.cleaner.weather.service.MyLocationService;
import com.lanvono.boost.cleaner.weather.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    /**
     * JUnit creates a new test instance for each test, so each test reads the application afresh.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StandIns.media();
        StandIns.servers();
    }

    /** Starts the splash screen and lets the system run the location service it starts. */
    private void start() {
        Robolectric.buildActivity(SuperStartActivity.class).setup();
        // getNextStartedService removes the intent from the queue, and the assert checks the
        // target before the service is run.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MyLocationService.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the service is created and given
        // one start command (flags 0, startId 1).
        Robolectric.buildService(MyLocationService.class, service).create().startCommand(0, 1);
    }

    private Location fix(String provider, double lat, double lon) {
        // Only the provider, latitude and longitude are set; every other Location field keeps its
        // default.
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }

    private String shown(WeatherActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void awaitWeather(long timeoutMs) throws Exception {
        // An empty conditions string means no weather is stored yet, so the wait ends when any
        // conditions text is saved or the timeout runs out.
        StandIns.idleUntil(() -> !SharedPreferencesUtils.getWeatherConditions(app).isEmpty(), timeoutMs);
    }

    @Test
    public void lastKnownLocationGivesItsWeatherOnTheWeatherScreenNamedByItsCoordinates() throws Exception {
        // The permission is granted before start(), so the service can read the GPS fix set on the
        // next line.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 48.86, 2.34));
        start();
        // The fix is stored as "lat,lon" with no space, while the screen at 287 shows it with a
        // space after the comma.
        assertEquals("48.86,2.34", SharedPreferencesUtils.getAutoLocationData(app));
        // the IP lookup answers Rome before the weather is fetched for the device's fix in Paris
        StandIns.idleUntil(() -> !"999.0,999.0".equals(SharedPreferencesUtils.getAutoIPLoactionData(app)), 5000);

        // Moves the main looper clock 2 s forward, so delayed work queued by the service runs.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        awaitWeather(5000);
        WeatherActivity screen = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        assertEquals("48.86, 2.34", shown(screen, R.id.weather_tv_place));
        assertEquals("11.2 °C", shown(screen, R.id.weather_tv_temperature));
        assertEquals("overcast", shown(screen, R.id.weather_tv_conditions));
    }

    @Test
    public void withoutLocationTheIpPlaceIsUsedOnceThePollPassesItsRetries() throws Exception {
        start();
        StandIns.idleUntil(() -> !"999.0,999.0".equals(SharedPreferencesUtils.getAutoIPLoactionData(app)), 5000);
        assertEquals("41.8919,12.5113", SharedPreferencesUtils.getAutoIPLoactionData(app));

        // After 10 s of looper time and a short 300 ms wait, conditions are still empty.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        awaitWeather(300);
        assertEquals("no request before the 11th retry", "", SharedPreferencesUtils.getWeatherConditions(app));
        // Another 2 s, 12 s in all, lets the weather request go out.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        awaitWeather(5000);
        // With no permission granted, no device fix is stored, so the place and temperature come
        // from the IP coordinates, and the place is written with a space.
        assertEquals("999.0,999.0", SharedPreferencesUtils.getAutoLocationData(app));
        assertEquals("41.8919, 12.5113", SharedPreferencesUtils.getWeatherPlace(app));
        assertEquals(18.4f, SharedPreferencesUtils.getWeatherTemperature(app), 0.001f);
    }

    @Test
    public void startConnectsTheFusedLocationClientWhichHereReportsNoPlayServices() {
        Robolectric.buildActivity(SuperStartActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // Exactly one log entry under the FirebaseAnalytics tag carries the fused-location failure
        // text.
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .filter(log -> log.msg.contains("fusedlocation定位失败")).count());
    }

    @Test
    public void networkFixIsStoredAndNoPermissionStoresNothing() {
        LocationManager manager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 48.85, 2.35));
        // The "request" extra is set to true, and each startCommand runs on a fresh service
        // instance.
        Intent request = new Intent(app, MyLocationService.class).putExtra("request", true);
        Robolectric.buildService(MyLocationService.class, request).create().startCommand(0, 1);
        // Without a location permission, the network fix is ignored and the stored value stays at
        // "999.0,999.0".
        assertEquals("999.0,999.0", SharedPreferencesUtils.getAutoLocationData(app));

        // A coarse permission is enough for the network provider's fix to be stored.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildService(MyLocationService.class, request).create().startCommand(0, 1);
        assertEquals("48.85,2.35", SharedPreferencesUtils.getAutoLocationData(app));
    }

    @Test
    public void screenSaysWhenNoWeatherIsStored() {
        WeatherActivity screen = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        // With nothing stored, the "none" text is shown and the info block is GONE.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.weather_tv_none).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.weather_ll_info).getVisibility());
    }
}

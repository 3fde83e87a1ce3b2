package com.lanvono.boost.cleaner.weather.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;

import com.lanvono.boost.cleaner.weather.utils.SharedPreferencesUtils;

/**
 * Started with "request" true, stores the device's last known location as "lat,lon" and stops.
 */
public class MyLocationService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getBooleanExtra("request", false)) {
            Location location = getLastKnownLocation();
            if (location != null) {
                SharedPreferencesUtils.setAutoLocationData(this, location.getLatitude(), location.getLongitude());
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * The GPS fix if there is one, else the network one. GPS needs the fine location permission,
     * the network provider either one; a provider without its permission is skipped.
     */
    private Location getLastKnownLocation() {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean fine = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        Location location = null;
        if (fine) {
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        if (location == null && (fine || coarse)) {
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return location;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

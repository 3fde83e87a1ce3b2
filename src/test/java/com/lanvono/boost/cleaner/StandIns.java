package com.lanvono.boost.cleaner;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import com.lanvono.standin.StandInServer;
import com.lanvono.standin.ipapi.IpApiServer;
import com.lanvono.standin.media.MediaStoreProvider;
import com.lanvono.standin.threatbook.ThreatBookServer;
import com.lanvono.standin.weather.WeatherServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.IOException;
import java.net.BindException;
import java.net.URI;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests and the start command put around the app: the media provider, the stand-in
 * servers on the ports that the pom's settings name, and the device's memory and storage figures.
 */
public final class StandIns {
    public static final long GB = 1024L * 1024 * 1024;
    public static ThreatBookServer threatBook;

    private StandIns() {
    }

    public static void media() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Starts the servers once; a server another sandbox already started is left running. */
    public static synchronized void servers() {
        if (threatBook != null) {
            return;
        }
        threatBook = new ThreatBookServer();
        start(threatBook, "threatbook.url");
        start(new IpApiServer(), "ipapi.url");
        start(new WeatherServer(), "weather.url");
    }

    private static void start(StandInServer server, String setting) {
        try {
            server.start(URI.create(System.getProperty(setting)).getPort());
        } catch (BindException e) {
            // already serving in this JVM
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** RAM of totalGb with availGb free, internal storage of totalGb with freeGb free. */
    public static void device(long ramTotalGb, long ramAvailGb, long dataTotalGb, long dataFreeGb) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = ramTotalGb * GB;
        info.availMem = ramAvailGb * GB;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setMemoryInfo(info);
        int blocksPerGb = (int) (GB / ShadowStatFs.BLOCK_SIZE);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) dataTotalGb * blocksPerGb, (int) dataFreeGb * blocksPerGb, (int) dataFreeGb * blocksPerGb);
    }

    /**
     * Lets ms pass on both clocks: the app reads System.currentTimeMillis (real time) while its
     * handlers run on the looper's clock.
     */
    public static void passTime(long ms) throws InterruptedException {
        for (long passed = 0; passed < ms; passed += 50) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** Runs the main looper until the worker threads' answers have arrived, up to timeoutMs. */
    public static void idleUntil(java.util.concurrent.Callable<Boolean> done, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}

// Stand-in for the private ad plugin's AdAppHelper (com.bestgo.adsplugin), which is not obtainable.
// It never has an ad: no native view, no interstitial, no gallery; remote values are the given defaults.
package com.bestgo.adsplugin.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class AdAppHelper {
    private static final String TAG = "AdAppHelper";
    /** The gallery ad type the plugin reports to its listener. */
    private static final int TYPE_FB_GALLERY = 10;
    /** How long a gallery request takes to come back with no ad. */
    private static final long NO_FILL_DELAY = 1000;

    private static AdAppHelper instance;

    private final AdConfig config = new AdConfig();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdStateListener listener = new AdStateListener();

    public static class AdCtrl {
        /** Splash wait before the home screen, in ms. */
        public long home_delay_time = 3000;
    }

    public static class AdConfig {
        public AdCtrl ad_ctrl = new AdCtrl();
    }

    private AdAppHelper() {
    }

    public static synchronized AdAppHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AdAppHelper();
        }
        return instance;
    }

    public AdConfig getConfig() {
        return config;
    }

    public String getCustomCtrlValue(String key, String defaultValue) {
        return defaultValue;
    }

    public void setAdStateListener(AdStateListener listener) {
        this.listener = listener;
    }

    public void loadNewNative() {
        Log.d(TAG, "loadNewNative: no ad");
    }

    public void loadNewNative(int index) {
        Log.d(TAG, "loadNewNative " + index + ": no ad");
    }

    public View getNative(int index) {
        return null;
    }

    public boolean isNativeLoaded(int index) {
        return false;
    }

    public View getRecommendNativeView() {
        return null;
    }

    public void loadNewInterstitial() {
        Log.d(TAG, "loadNewInterstitial: no ad");
    }

    public boolean isFullAdLoaded() {
        return false;
    }

    public void showFullAd() {
        Log.d(TAG, "showFullAd: no ad");
    }

    /**
     * The request comes back with no ad: the listener set by then is told the load failed.
     */
    public void loadNewFBGallery() {
        Log.d(TAG, "loadNewFBGallery: no ad");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoadFailed(new AdType(TYPE_FB_GALLERY), 0, "no fill");
            }
        }, NO_FILL_DELAY);
    }

    public boolean isFBGalleryReady() {
        return false;
    }

    public View getFBGalleryView() {
        return null;
    }

    public void onPause() {
    }

    public void onResume() {
    }
}

// Stand-in for com.google.android.gms.analytics.Tracker (its implementation is not served).
// Each hit is logged with the screen name set before it; nothing is sent or stored.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private static final String TAG = "Tracker";

    private final int configResId;
    private String screenName;

    Tracker(int configResId) {
        this.configResId = configResId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.d(TAG, "tracker " + configResId + " screen " + screenName + " hit " + hit);
    }
}

// Stand-in for com.google.android.gms.analytics.GoogleAnalytics (its implementation is not served).
// It builds trackers that log their hits.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** The configuration resource is only recorded. */
    public Tracker newTracker(int configResId) {
        return new Tracker(configResId);
    }
}

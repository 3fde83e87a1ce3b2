/*
 * Forwards analytics events to FirebaseAnalytics through one process-wide instance that is created
 * on first use. The category becomes the event name, and the action and optional label go into the
 * parameter bundle. getInstance is synchronized, so concurrent first calls still build only one
 * instance.
 */
package com.lanvono.boost.cleaner;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Hands each event (category, action[, label]) on to FirebaseAnalytics. One process-wide instance.
 */
public class Firebase {
    private static Firebase instance;
    private final FirebaseAnalytics firebaseAnalytics;

    private Firebase(Context context) {
        // The application context is kept rather than the caller's, so the singleton does not hold
        // on to an activity.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    public static synchronized Firebase getInstance(Context context) {
        if (instance == null) {
            instance = new Firebase(context);
        }
        return instance;
    }

    public void logEvent(String category, String action) {
        logEvent(category, action, null);
    }

    public void logEvent(String category, String action, String label) {
        Bundle params = new Bundle();
        params.putString("action", action);
        if (label != null) {
            params.putString("label", label);
        }
        firebaseAnalytics.logEvent(category, params);
    }
}

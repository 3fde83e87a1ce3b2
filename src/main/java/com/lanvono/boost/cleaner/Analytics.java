/*
 * Sends Google Analytics hits (events, timings, valued events and screen views) through one
 * tracker configured from R.xml.app_tracker and created lazily. A single Analytics object is
 * cached statically together with the first context it receives. sendEvent first records a
 * one-time install event, guarded by a flag in the default SharedPreferences, and then sends the
 * requested event.
 */
package com.lanvono.boost.cleaner;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Analytics {
    private Context context;

    /**
     * Created on the first getTracker call and kept in a static field, so every Analytics object
     * shares it.
     */
    private static Tracker mTracker;
    private static Tracker mTracker1;

    private static Analytics instance;

    /**
     * The context passed on the first call is kept for the cached instance; contexts passed on
     * later calls are ignored.
     */
    public static Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics(context);
        }
        return instance;
    }

    public Analytics(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first callers end up with a single tracker.
     */
    synchronized private Tracker getTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this.context);
            mTracker = analytics.newTracker(R.xml.app_tracker);
        }
        return mTracker;
    }

    /**
     * setScreenName stays set on the shared tracker, so hits sent later through it also carry this
     * screen name.
     */
    private void _sendScreenView(String screenName) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);

        Tracker t = getTracker();
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    public void _sendEvent(String category, String action, String label) {
        getTracker().send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }
    /**
     * The elapsed time goes into the timing value, and the action string goes into the timing
     * variable field.
     */
    public void sendTimeEvent(String category, long time, String action, String label) {
        getTracker().send(new HitBuilders.TimingBuilder().setCategory(category).setValue(time).setVariable(action).setLabel(label).build());
    }

    public void sendEventValue(String category, String action, long value){
        getTracker().send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setValue(value).build());
    }

    public void _sendEvent(String category, String action) {
        getTracker().send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build());
    }



    /**
     * The flag is written with commit before the event is sent. The install event therefore goes
     * out at most once per preferences store, even if the send itself fails.
     */
    private void _trackInstall() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        if (prefs.getBoolean("tracked_install", false) == false) {
            prefs.edit().putBoolean("tracked_install", true).commit();
            Log.d("DEBUG", "track install");
            this._sendEvent("Statistics", "install");
        }
    }


    /*
    sends the install event once before the given event
     */
    public void sendEvent(String category, String action) {
        this._trackInstall();
        Log.d("DEBUG", "track event:" + category + ":" + action);
        this._sendEvent(category, action);
    }
}

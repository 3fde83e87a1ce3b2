/*
 * Application subclass that stores itself in a static field on creation, starts the Facebook SDK
 * and shows the resident notification unless it has been switched off. Screens share data through
 * static lists and a few instance fields, and read and write settings in one private
 * SharedPreferences file. Every write uses apply, so it is stored asynchronously. Hidden-file
 * records are kept as string sets, so their order is lost and duplicate records collapse into one.
 */
package com.lanvono.boost.cleaner;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.FacebookSdk;
import com.lanvono.boost.cleaner.clean.activity.utils.AppInfo;
import com.lanvono.boost.cleaner.cleanphoto.entry.ChildPhoto;
import com.lanvono.boost.cleaner.whatsappclean.entity.GroupEnity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The application: holds the lists shared between screens and keeps the app's settings in
 * SharedPreferences.
 */
public class PhotoClearApplication extends Application {
    private static final String PREFS = "photo_clear_settings";
    private static final String KEY_SHOW_NOTI = "is_show_noti";
    private static final String KEY_SHOW_DAILY = "is_show_daily";
    private static final String KEY_USER_APPLOCK = "is_user_applock";
    private static final String KEY_IGNORE_APP = "ignore_app";
    private static final String KEY_DUMP_PHOTO = "dump_photo";
    private static final String KEY_WHATS_ALL = "whats_all";
    private static final String KEY_EXIT_TIME = "exit_time";
    private static final String KEY_LAST_TIME = "last_time";
    private static final String KEY_LAST_WHATS_TIME = "last_whats_time";

    public static PhotoClearApplication application;
    /**
     * These lists live only in memory: they are never saved and start empty in each new process.
     */
    public static List<AppInfo> appList = new ArrayList<>();
    public static List<AppInfo> ingoreList = new ArrayList<>();
    public static List<ChildPhoto> showphotoList = new ArrayList<>();
    public static boolean isVersion;

    public GroupEnity groupEnity;
    public boolean isInstallWhatsApp;
    private NotificationHelper notificationHelper;

    public static PhotoClearApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getApplication returns null until this line has run.
        application = this;
        FacebookSdk.sdkInitialize(this);
        // The switch defaults to on, so a fresh install shows the notification at first start.
        if (getIsShowNoti()) {
            showNotification(true);
        }
    }

    private SharedPreferences prefs() {
        return getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Keeps at most one NotificationHelper. Showing while one exists, or hiding while none exists,
     * does nothing, so repeating the same flag has no further effect.
     */
    private void showNotification(boolean show) {
        if (show && notificationHelper == null) {
            notificationHelper = new NotificationHelper(this);
            notificationHelper.buildNotification();
        } else if (!show && notificationHelper != null) {
            notificationHelper.killNotification();
            notificationHelper = null;
        }
    }

    public boolean getIsShowNoti() {
        return prefs().getBoolean(KEY_SHOW_NOTI, true);
    }

    /**
     * Saves the switch and shows or removes the resident notification bar to match it.
     */
    public void saveIsShowNoti(boolean isShow) {
        prefs().edit().putBoolean(KEY_SHOW_NOTI, isShow).apply();
        showNotification(isShow);
    }

    public boolean getIsShowDaily() {
        return prefs().getBoolean(KEY_SHOW_DAILY, true);
    }

    public void saveIsShowDaily(boolean isShow) {
        prefs().edit().putBoolean(KEY_SHOW_DAILY, isShow).apply();
    }

    public boolean getIsUserApplock() {
        return prefs().getBoolean(KEY_USER_APPLOCK, true);
    }

    public void saveIsUserApplock(boolean isUse) {
        prefs().edit().putBoolean(KEY_USER_APPLOCK, isUse).apply();
    }

    /**
     * The ignored packages, one per line.
     */
    public String getIgnoreApp() {
        // The value ends with a newline after the last entry and is empty until the first save.
        return prefs().getString(KEY_IGNORE_APP, "");
    }

    public void saveIgnoreApp(String packageName) {
        // Appends without checking for the name, so saving a then b gives a, newline, b, newline,
        // and saving the same package twice stores it twice.
        prefs().edit().putString(KEY_IGNORE_APP, getIgnoreApp() + packageName + "\n").apply();
    }

    /**
     * Records of hidden photos, each "time*hidden path".
     */
    public List<String> getDumpPhoto() {
        return getRecords(KEY_DUMP_PHOTO);
    }

    public void saveDumpPhoto(String record) {
        changeRecords(KEY_DUMP_PHOTO, record, true);
    }

    public void removeDumpPhoto(String record) {
        changeRecords(KEY_DUMP_PHOTO, record, false);
    }

    /**
     * Records of hidden WhatsApp files, each "time*hidden path".
     */
    public List<String> getWhatsAll() {
        return getRecords(KEY_WHATS_ALL);
    }

    public void saveWhatsAll(String record) {
        changeRecords(KEY_WHATS_ALL, record, true);
    }

    public void removeWhatsAll(String record) {
        changeRecords(KEY_WHATS_ALL, record, false);
    }

    private List<String> getRecords(String key) {
        // An absent key gives an empty list, and the list order follows the set's iteration order
        // rather than the order of insertion.
        return new ArrayList<>(prefs().getStringSet(key, new HashSet<String>()));
    }

    private void changeRecords(String key, String record, boolean add) {
        // Edits a new HashSet rather than the set read from preferences; adding a record already
        // present, or removing one that is absent, leaves the contents unchanged.
        Set<String> records = new HashSet<>(getRecords(key));
        if (add) {
            records.add(record);
        } else {
            records.remove(record);
        }
        // The whole set under the key is replaced on each call.
        prefs().edit().putStringSet(key, records).apply();
    }

    public void saveExitTime(long time) {
        prefs().edit().putLong(KEY_EXIT_TIME, time).apply();
    }

    /**
     * Writes any boolean under a key the caller chooses, in the same file, so that key must not
     * match one of the keys above.
     */
    public void saveIsBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void saveLattime(long time) {
        prefs().edit().putLong(KEY_LAST_TIME, time).apply();
    }

    public void setLastWhatsAPPTime(long time) {
        prefs().edit().putLong(KEY_LAST_WHATS_TIME, time).apply();
    }
}

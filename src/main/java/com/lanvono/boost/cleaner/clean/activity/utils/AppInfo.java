/*
 * Holds an app's package name, label and icon as set in the constructor. It has getters only, so
 * the references cannot be reassigned after creation.
 */
package com.lanvono.boost.cleaner.clean.activity.utils;

import android.graphics.drawable.Drawable;

/**
 * An installed app: its package, label and icon.
 */
public class AppInfo {
    private String packageName;
    private String appName;
    private Drawable icon;

    public AppInfo(String packageName, String appName, Drawable icon) {
        this.packageName = packageName;
        this.appName = appName;
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public Drawable getIcon() {
        return icon;
    }
}

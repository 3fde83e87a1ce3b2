package com.lanvono.boost.cleaner.clean.activity.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.DeadObjectException;

import com.lanvono.boost.cleaner.PhotoClearApplication;
import com.lanvono.boost.cleaner.whatsappclean.utils.AppisInstallUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the installed apps the user can launch, leaving out system apps and this app.
 */
public class LoadAppInfo {

    /**
     * Takes a while for many apps, so callers run it off the main thread.
     *
     * @throws DeadObjectException when the package manager died during the query
     */
    public List<AppInfo> LoadAppInfo() throws DeadObjectException {
        PhotoClearApplication application = PhotoClearApplication.getApplication();
        PackageManager packageManager = application.getPackageManager();
        List<AppInfo> apps = new ArrayList<>();
        try {
            for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
                if ((info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0
                        || info.packageName.equals(application.getPackageName())
                        || packageManager.getLaunchIntentForPackage(info.packageName) == null) {
                    continue;
                }
                apps.add(new AppInfo(info.packageName, info.loadLabel(packageManager).toString(),
                        info.loadIcon(packageManager)));
            }
        } catch (RuntimeException e) {
            throw AppisInstallUtil.unwrapDeadObject(e);
        }
        return apps;
    }
}

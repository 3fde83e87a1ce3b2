package com.lanvono.boost.cleaner.whatsappclean.utils;

import android.content.Context;
import android.os.DeadObjectException;

import com.lanvono.boost.cleaner.AndroidUtils;

/**
 * Whether an app, such as WhatsApp, is installed.
 */
public class AppisInstallUtil {

    /**
     * @throws DeadObjectException when the package manager died during the query
     */
    public static boolean isInstalled(Context context, String packageName) throws DeadObjectException {
        try {
            return AndroidUtils.isInstalled(context, packageName);
        } catch (RuntimeException e) {
            throw unwrapDeadObject(e);
        }
    }

    /**
     * The framework reports a dead package manager as a RuntimeException around a
     * DeadObjectException: that one is thrown; any other exception is returned for the caller to
     * throw.
     */
    public static RuntimeException unwrapDeadObject(RuntimeException e) throws DeadObjectException {
        if (e.getCause() instanceof DeadObjectException) {
            throw (DeadObjectException) e.getCause();
        }
        return e;
    }
}

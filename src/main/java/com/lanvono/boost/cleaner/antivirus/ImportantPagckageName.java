/*
 * Fixed allow-list of package names, built once into a hash set. The lookup is exact and
 * case-sensitive, so a null or unlisted name returns false.
 */
package com.lanvono.boost.cleaner.antivirus;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Well-known packages that are never reported as infected, whatever the engines say.
 */
public class ImportantPagckageName {
    /**
     * Built when the class loads and never exposed, so only this list decides membership.
     */
    private static final Set<String> WHITE_PACKAGES = new HashSet<>(Arrays.asList(
            "com.android.vending",
            "com.android.chrome",
            "com.google.android.gms",
            "com.google.android.gsf",
            "com.google.android.youtube",
            "com.whatsapp",
            "com.facebook.katana",
            "com.facebook.orca",
            "com.tencent.mm",
            "com.tencent.mobileqq"
    ));

    public static boolean whitePackageName(String packageName) {
        return WHITE_PACKAGES.contains(packageName);
    }
}

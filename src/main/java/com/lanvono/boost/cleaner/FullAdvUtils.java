/*
 * Decides whether to show an interstitial ad at app entry, at exit, or at a labelled point, driven
 * by control values read through AdAppHelper.getCustomCtrlValue with "0" passed as the default.
 * Each method requests a new interstitial and then proceeds only if its own switch equals "1".
 * When "show_language_full" is not "0", the ad is further limited to locales whose string contains
 * neither "fr" nor "en". Before showFullAd is called, a Firebase event records whether an ad was
 * already loaded; showFullAd is called in both cases.
 */
package com.lanvono.boost.cleaner;

import com.bestgo.adsplugin.ads.AdAppHelper;
import com.facebook.FacebookSdk;

import java.util.Locale;

public class FullAdvUtils {
    /**
     * Controlled by "show_enter_full" and logged with the entry label.
     */
    public static void isShowEnterFull() {
        AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).loadNewInterstitial();
        // Any value other than "1" skips everything after the load request.
        if (AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).getCustomCtrlValue("show_enter_full", "0").equals("1")) {
            if (AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).getCustomCtrlValue("show_language_full", "0").equals("0")) {
                if (AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).isFullAdLoaded()) {
                    Firebase.getInstance(FacebookSdk.getApplicationContext()).logEvent("广告", "show", "进入full");
                } else {
                    Firebase.getInstance(FacebookSdk.getApplicationContext()).logEvent("广告", "广告没准备好", "进入full");
                }
                // Called whether or not an ad is loaded; the event above only records which case
                // applied.
                AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).showFullAd();
            } else {
                // Locale.toString yields strings such as "en_US" or "fr_CA", and the test is a
                // plain substring match. "fr_CA" and "en_GB" are therefore blocked, while "zh_CN"
                // and "de_DE" go on to the ad.
                String localeStr = Locale.getDefault().toString();
                if ((!localeStr.contains("fr")) && (!localeStr.contains("en"))) {
                    if (AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).isFullAdLoaded()) {
                        Firebase.getInstance(FacebookSdk.getApplicationContext()).logEvent("广告", "show", "进入full");
                    } else {
                        Firebase.getInstance(FacebookSdk.getApplicationContext()).logEvent("广告", "广告没准备好", "进入full");
                    }
                    AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).showFullAd();
                }
            }
        }
    }

    /**
     * The same flow as the entry case, controlled by "show_quit_full" and logged with the exit
     * label.
     */
    public static void isShowQuitFull() {
        AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).loadNewInterstitial();
        if (AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).getCustomCtrlValue("show_quit_full", "0").equals("1")) {
            if (AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).getCustomCtrlValue("show_language_full", "0").equals("0")) {
                if (AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).isFullAdLoaded()) {
                    Firebase.getInstance(FacebookSdk.getApplicationContext()).logEvent("广告", "show", "退出full");
                } else {
                    Firebase.getInstance(FacebookSdk.getApplicationContext()).logEvent("广告", "广告没准备好", "退出full");
                }
                AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).showFullAd();
            } else {
                String localeStr = Locale.getDefault().toString();
                if ((!localeStr.contains("fr")) && (!localeStr.contains("en"))) {
                    if (AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).isFullAdLoaded()) {
                        Firebase.getInstance(FacebookSdk.getApplicationContext()).logEvent("广告", "show", "退出full");
                    } else {
                        Firebase.getInstance(FacebookSdk.getApplicationContext()).logEvent("广告", "广告没准备好", "退出full");
                    }
                    AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).showFullAd();
                }
            }
        }
    }

    /**
     * The same flow, controlled by "show_default_full". The event label is the given label with
     * "full" appended, so "clean" is logged as "cleanfull".
     */
    public static void isShowDefaultFull(String label) {
        AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).loadNewInterstitial();
        if (AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).getCustomCtrlValue("show_default_full", "0").equals("1")) {
            if (AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).getCustomCtrlValue("show_language_full", "0").equals("0")) {
                if (AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).isFullAdLoaded()) {
                    Firebase.getInstance(FacebookSdk.getApplicationContext()).logEvent("广告", "show", label+"full");
                } else {
                    Firebase.getInstance(FacebookSdk.getApplicationContext()).logEvent("广告", "广告没准备好", label+"full");
                }
                AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).showFullAd();
            } else {
                String localeStr = Locale.getDefault().toString();
                if ((!localeStr.contains("fr")) && (!localeStr.contains("en"))) {
                    if (AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).isFullAdLoaded()) {
                        Firebase.getInstance(FacebookSdk.getApplicationContext()).logEvent("广告", "show", label+"full");
                    } else {
                        Firebase.getInstance(FacebookSdk.getApplicationContext()).logEvent("广告", "广告没准备好", label+"full");
                    }
                    AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).showFullAd();
                }
            }
        }
    }
}

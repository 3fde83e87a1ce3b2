/*
 * Fills a FrameLayout, and optionally the CardView around it, with a native ad view from
 * AdAppHelper for a given ad location. Each method first requests a fresh native load and then
 * reads whatever native view is available at that moment. It logs a Firebase event for the display
 * attempt and another saying whether the ad was ready. When no native ad is loaded, setAdvView
 * falls back to the recommended view, while setAdvViewDialog hides the containers instead.
 */
package com.lanvono.boost.cleaner;

import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bestgo.adsplugin.ads.AdAppHelper;
import com.facebook.FacebookSdk;

public class AdvUtils {
    /**
     * Shows the loaded native ad for adLocation, or the recommended view when none is loaded. The
     * label tags all three Firebase events. The card is optional: when it is null, only the
     * layout's visibility changes.
     */
    public static void setAdvView(int adLocation, CardView card, FrameLayout layout, String label) {
        AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).loadNewNative(adLocation);
        View view = AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).getNative(adLocation);
        Firebase.getInstance(FacebookSdk.getApplicationContext()).logEvent("广告", "SHOW", label);
        // A non-null view still counts as not ready when isNativeLoaded reports false, so the
        // fallback runs in either case.
        if (view == null || !AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).isNativeLoaded(adLocation)) {
            Firebase.getInstance(FacebookSdk.getApplicationContext()).logEvent("广告", "广告没准备好", label);
            view = AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).getRecommendNativeView();
        } else {
            Firebase.getInstance(FacebookSdk.getApplicationContext()).logEvent("广告", "广告准备好", label);
        }
        if (view != null) {
            // The view is placed at full width and content height, centred in the frame. The
            // layout is not cleared first, so any children already in it stay.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            layout.setVisibility(View.VISIBLE);
            layout.addView(view, params);
            if (card != null) {
                card.setVisibility(View.VISIBLE);
            }
        } else {
            // Reached only when even the fallback view is null, so both containers are hidden
            // rather than left empty.
            layout.setVisibility(View.GONE);
            if (card != null) {
                card.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The dialog variant shows only a real native ad. When the fallback path is taken, the
     * recommended view is fetched but never added, and both containers are hidden.
     */
    public static void setAdvViewDialog(int adLocation, CardView card, FrameLayout layout, String label) {
        // Set to true only on the fallback path, meaning the view came from getRecommendNativeView
        // rather than getNative.
        Boolean isRecommend = false;
        AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).loadNewNative(adLocation);
        View view = AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).getNative(adLocation);
        Firebase.getInstance(FacebookSdk.getApplicationContext()).logEvent("广告", "SHOW", label);
        if (view == null || !AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).isNativeLoaded(adLocation)) {
            Firebase.getInstance(FacebookSdk.getApplicationContext()).logEvent("广告", "广告没准备好", label);
            view = AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).getRecommendNativeView();
            isRecommend = true;
        } else {
            Firebase.getInstance(FacebookSdk.getApplicationContext()).logEvent("广告", "广告准备好", label);
        }
        if (view != null) {
            // A non-null recommended view is treated the same as no view at all.
            if (isRecommend) {
                layout.setVisibility(View.GONE);
                if (card != null) {
                    card.setVisibility(View.GONE);
                }
            } else {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                layout.setVisibility(View.VISIBLE);
                layout.addView(view, params);
                if (card != null) {
                    card.setVisibility(View.VISIBLE);
                }
            }
        } else {
            layout.setVisibility(View.GONE);
            if (card != null) {
                card.setVisibility(View.GONE);
            }
        }
    }
}

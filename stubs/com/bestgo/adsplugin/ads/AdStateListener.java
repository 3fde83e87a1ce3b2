// Stand-in for the private ad plugin's AdStateListener (com.bestgo.adsplugin), which is not obtainable.
// A class with no-op methods, so callers override only what they need.
package com.bestgo.adsplugin.ads;

public class AdStateListener {
    public void onAdLoaded(AdType adType, int index) {
    }

    public void onAdLoadFailed(AdType adType, int index, String errorCode) {
    }

    public void onAdOpen(AdType adType, int index) {
    }
}

// Stand-in for the private ad plugin's ShowAdFilter (com.bestgo.adsplugin), which is not obtainable.
// An activity implementing it tells the plugin whether ads may be shown over it.
package com.bestgo.adsplugin.ads.activity;

public interface ShowAdFilter {
    boolean allowShowAd();
}

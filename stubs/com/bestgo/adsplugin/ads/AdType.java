// Stand-in for the private ad plugin's AdType (com.bestgo.adsplugin), which is not obtainable.
package com.bestgo.adsplugin.ads;

public class AdType {
    private final int type;

    public AdType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

/*
 * Stand-in for Unity Ads' metadata (an ad network, not rebuilt): takes the values the ads SDK
 * sets.
 */
package com.unity3d.ads.metadata;

import android.content.Context;

public class MetaData {

    public MetaData(Context context) {
    }

    /**
     * Keeps nothing and always returns true.
     */
    public boolean set(String key, Object value) {
        return true;
    }

    public void commit() {
    }
}

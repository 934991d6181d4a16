/*
 * Stand-in for Google Mobile Ads' ad request. The network extras (privacy flags) are taken and
 * not used: the stand-in's test ads are never personalized.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle bundle) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

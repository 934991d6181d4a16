/*
 * Stand-in for Google Mobile Ads' answer of one mediation adapter: toString is its JSON.
 */
package com.google.android.gms.ads;

import org.json.JSONObject;

public class AdapterResponseInfo {
    private final String adapterClassName;
    private final String adSourceName;

    AdapterResponseInfo(String adapterClassName, String adSourceName) {
        this.adapterClassName = adapterClassName;
        this.adSourceName = adSourceName;
    }

    public String getAdapterClassName() {
        return adapterClassName;
    }

    @Override
    public String toString() {
        try {
            // Writes only two keys, while Google Mobile Ads also writes latency, credentials and
            // more.
            return new JSONObject().put("Adapter", adapterClassName).put("Ad Source Name", adSourceName).toString(2);
        } catch (Exception e) {
            return "{}";
        }
    }
}

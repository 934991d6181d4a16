/* Stand-in for Play Billing's purchase (see BillingClient): read from its JSON. */
package com.android.billingclient.api;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;
    final String type;
    boolean acknowledged;

    Purchase(String originalJson, String signature, String type) {
        this.originalJson = originalJson;
        this.signature = signature;
        this.type = type;
        try {
            this.json = new JSONObject(originalJson);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public ArrayList<String> getSkus() {
        return json.has("productId") ? new ArrayList<>(Collections.singletonList(json.optString("productId"))) : new ArrayList<>();
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}

/*
 * Stand-in for Google Play Billing's client: no store, no payment. It keeps what the app owns
 * (until consumed) and answers every purchase flow as not paid (USER_CANCELED), unless a test has
 * set payNext first: then that one flow completes with a new purchase. Answers come
 * on the main thread, as from the store.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    // purchase token -> purchase, for every purchase not consumed
    private static final Map<String, Purchase> owned = new LinkedHashMap<>();
    /** Set by a test's own code (the start command only calls methods): the next flow is paid. */
    public static volatile boolean payNext;
    private static int orders;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener detailsListener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) details.add(new SkuDetails(sku, params.type));
        main.post(() -> detailsListener.onSkuDetailsResponse(result(BillingResponseCode.OK), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final SkuDetails sku = params.skuDetails;
        final int code;
        final List<Purchase> bought = new ArrayList<>();
        synchronized (BillingClient.class) {
            if (ownedSku(sku.getSku()) != null) {
                code = BillingResponseCode.ITEM_ALREADY_OWNED;
            } else if (payNext) {
                payNext = false;
                code = BillingResponseCode.OK;
                bought.add(purchase(sku, ++orders));
            } else {
                code = BillingResponseCode.USER_CANCELED;
            }
        }
        main.post(() -> listener.onPurchasesUpdated(result(code), bought.isEmpty() ? null : bought));
        return result(BillingResponseCode.OK);
    }

    public void queryPurchasesAsync(String skuType, final PurchasesResponseListener purchasesListener) {
        final List<Purchase> list = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase p : owned.values()) if (skuType.equals(p.type)) list.add(p);
        }
        main.post(() -> purchasesListener.onQueryPurchasesResponse(result(BillingResponseCode.OK), list));
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener consumeListener) {
        final String token = params.purchaseToken;
        final boolean found;
        synchronized (BillingClient.class) {
            found = owned.remove(token) != null;
        }
        main.post(() -> consumeListener.onConsumeResponse(
                result(found ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), token));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener ackListener) {
        final Purchase p;
        synchronized (BillingClient.class) {
            p = owned.get(params.purchaseToken);
            if (p != null) p.acknowledged = true;
        }
        main.post(() -> ackListener.onAcknowledgePurchaseResponse(
                result(p != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED)));
    }

    private static Purchase ownedSku(String sku) {
        for (Purchase p : owned.values()) if (p.getSkus().contains(sku)) return p;
        return null;
    }

    private static Purchase purchase(SkuDetails sku, int order) {
        String token = "token." + order + "." + System.nanoTime();
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", "GPA.0000-" + order).put("productId", sku.getSku())
                    .put("purchaseToken", token).put("purchaseTime", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Purchase p = new Purchase(json.toString(), "unsigned", sku.getType());
        owned.put(token, p);
        return p;
    }

    private static BillingResult result(int code) {
        return new BillingResult(code);
    }
}

/*
 * Connects to Play Billing once at construction, then routes results from the billing client back
 * to one BillingUpdatesListener. Purchase flows start with a product-details lookup whose first
 * result launches the flow, and outcomes arrive in onPurchasesUpdated; stored purchases are
 * fetched with queryPurchases after setup. Consume and acknowledge each report their token and
 * response code, and finishPurchase just forwards to the listener so the game decides how to
 * complete an order.
 */
package billingmodule.billing;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Wraps the Play Billing client for the game: purchases, queries, consumption and acknowledgement,
 * each answered through the BillingUpdatesListener on the main thread.
 */
public class BillingManager implements PurchasesUpdatedListener {

    /** What the game hears from billing; finishPurchase is the game's call, handed on to it. */
    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onConsumeFinished(String token, int result);

        void onAcknowledgeFinished(String token, int result);

        void onPurchasesUpdated(List<Purchase> purchases);

        void finishPurchase(String transId, String skuId);

        void onPurchaseFailed(int responseCode);
    }

    /**
     * Needed only by launchBillingFlow, which opens the purchase screen over this activity.
     */
    private final Activity mActivity;
    private final BillingUpdatesListener mBillingUpdatesListener;
    private final BillingClient mBillingClient;

    public BillingManager(Activity activity, BillingUpdatesListener updatesListener) {
        mActivity = activity;
        mBillingUpdatesListener = updatesListener;
        // Registers this object as the purchase-update listener; enablePendingPurchases lets
        // pending purchases be delivered through onPurchasesUpdated as well.
        mBillingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        mBillingClient.startConnection(billingResult -> {
            // Only an OK result triggers setup-finished and the purchase query; for other results
            // the listener hears nothing.
            if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                mBillingUpdatesListener.onBillingClientSetupFinished();
                queryPurchases();
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Any non-OK code, such as the user cancelling, becomes onPurchaseFailed with that code;
        // an OK result with a null list also goes there, carrying OK's code 0.
        if (billingResult.getResponseCode() == BillingResponseCode.OK && purchases != null) {
            mBillingUpdatesListener.onPurchasesUpdated(purchases);
        } else {
            mBillingUpdatesListener.onPurchaseFailed(billingResult.getResponseCode());
        }
    }

    /** Looks the product up, then opens the purchase flow for it; billingType is "inapp" or "subs". */
    public void initiatePurchaseFlow(String skuId, String billingType) {
        querySkuDetailsAsync(billingType, Collections.singletonList(skuId), (billingResult, skuDetailsList) -> {
            // An unknown product can give OK with an empty list, so the failure may carry code 0.
            if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                mBillingUpdatesListener.onPurchaseFailed(billingResult.getResponseCode());
                return;
            }
            BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
            // The result of launching is ignored; the outcome of the flow comes later through
            // onPurchasesUpdated.
            mBillingClient.launchBillingFlow(mActivity, params);
        });
    }

    /** Queries the products' details; listener may be null when only the query itself matters. */
    public void querySkuDetailsAsync(String itemType, List<String> skuList, final SkuDetailsResponseListener listener) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(itemType).build();
        mBillingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
            if (listener != null) {
                listener.onSkuDetailsResponse(billingResult, skuDetailsList);
            }
        });
    }

    /** Hands every purchase the user owns, bought items and subscriptions, to the listener. */
    public void queryPurchases() {
        for (String type : new String[]{BillingClient.SkuType.INAPP, BillingClient.SkuType.SUBS}) {
            // Two independent queries, so the listener may be called twice, once per type, in
            // either order; errors and empty results are dropped silently.
            mBillingClient.queryPurchasesAsync(type, (billingResult, purchases) -> {
                if (billingResult.getResponseCode() == BillingResponseCode.OK && !purchases.isEmpty()) {
                    mBillingUpdatesListener.onPurchasesUpdated(purchases);
                }
            });
        }
    }

    public void consumeAsync(String purchaseToken) {
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        mBillingClient.consumeAsync(params, (billingResult, token) ->
                mBillingUpdatesListener.onConsumeFinished(token, billingResult.getResponseCode()));
    }

    public void acknowledgeAsync(final String purchaseToken) {
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
        // The acknowledge callback carries no token, so the captured purchaseToken is reported
        // back.
        mBillingClient.acknowledgePurchase(params, billingResult ->
                mBillingUpdatesListener.onAcknowledgeFinished(purchaseToken, billingResult.getResponseCode()));
    }

    /** The purchase's product id, or null when it names none. */
    public String getPurchaseProductId(Purchase purchase) {
        ArrayList<String> skus = purchase.getSkus();
        // Only the first product is returned; others in a multi-product purchase are ignored.
        return skus.isEmpty() ? null : skus.get(0);
    }

    /** The game has granted the order's item: consume or acknowledge it. */
    public void finishPurchase(String transId, String skuId) {
        // Does not consume or acknowledge anything itself; that must come from the listener's
        // implementation or other callers via consumeAsync or acknowledgeAsync.
        mBillingUpdatesListener.finishPurchase(transId, skuId);
    }
}

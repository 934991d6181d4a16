/*
 * Bridges Play Billing events from BillingManager to the Lua game through AppActivity callbacks
 * run on the GL thread. Each updated purchase with a known product id is kept in tokenMap by order
 * id and announced to the game. The game then calls finishPurchase with that order id, which
 * acknowledges or consumes the purchase. When consumption or acknowledgement reports result 0, the
 * purchase found by its token is reported through SDKUtil.reportPay, and a consumed one leaves the
 * map. On a failed purchase the game gets a reason code, and every purchase still in the map is
 * announced again.
 */
package org.cocos2dx.lua;

import android.util.Log;

import billingmodule.billing.BillingManager;

import com.android.billingclient.api.Purchase;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class GameBillingUpdateListener implements BillingManager.BillingUpdatesListener {

    private static final String TAG = "GameBillingListener";

    @Override
    public void onBillingClientSetupFinished() {
        SDKUtil.onBillingManagerSetupFinished();
    }

    @Override
    public void onConsumeFinished(String token, int result) {
        Log.d(TAG, "Consumption finished. Purchase token: " + token + ", result: " + result);
        // The purchase must still be in tokenMap; a token with no entry there is logged but
        // neither reported nor removed.
        final Purchase product = getPurchase(token);
        if (product != null && result == 0) {
            SDKUtil.reportPay(product.getOriginalJson(), product.getSignature());
            // After removal, getPurchaseToken for this order id returns an empty string.
            tokenMap.remove(product.getOrderId());
        }
        Log.d(TAG, "End consumption flow.");
    }

    @Override
    public void onAcknowledgeFinished(String token, int result) {
        Log.d(TAG, "Acknowledge finished. Purchase token: " + token + ", result: " + result);
        final Purchase product = getPurchase(token);
        if (product != null && result == 0) {
            // Unlike consumption, an acknowledged purchase stays in tokenMap, so each later
            // onPurchaseFailed announces it again.
            SDKUtil.reportPay(product.getOriginalJson(), product.getSignature());
        }
        Log.d(TAG, "End Acknowledge flow.");
    }
    /**
     * Keyed by order id; a consumed purchase is removed, the rest are re-announced on later
     * failures.
     */
    private HashMap<String,Purchase> tokenMap = new HashMap<String,Purchase>();
    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        for (final Purchase purchase : purchases) {
            // A purchase whose product id comes back null is skipped: it is neither stored nor
            // announced.
            final String productId = SDKUtil.getBillingManager().getPurchaseProductId(purchase);
            if(productId != null){
                Log.d(TAG, "onPurchasesUpdated   " + productId);
                tokenMap.put(purchase.getOrderId(), purchase);
                // Engine callbacks are posted to the GL thread, with the final purchase and
                // productId captured for the Runnable; onPurchaseFailed re-announces with the same
                // state value 1.
                AppActivity.mActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "payComCallback:" + productId + "    " + purchase.getOrderId());
                        AppActivity.p_payComCallback(purchase.getOrderId(), 1, productId);
                    }
                });
            }
        }

    }

    @Override
    public void finishPurchase(String transId, String skuId) {
        //GooglePlay购买
        final Purchase product = this.tokenMap.get(transId);
        // An unknown order id or a null product id ends the call with nothing sent to
        // BillingManager, so no completion callback follows.
        if (product != null) {
            final String productId = SDKUtil.getBillingManager().getPurchaseProductId(product);
            if (productId != null) {
                final Set<String> nonconsumable = SDKUtil.getNonConsumableSet();
                final Set<String> subscription = SDKUtil.getSubscriptionSet();
                // Example: an id in the non-consumable set is acknowledged on every call, an id in
                // the subscription set only while not yet acknowledged, and any other id is
                // consumed, which later drops it from tokenMap.
                if (nonconsumable.contains(productId)) {
                    // 非消耗品
                    SDKUtil.getBillingManager().acknowledgeAsync(product.getPurchaseToken());
                } else if (subscription.contains(productId)) {
                    // 订阅
                    if (!product.isAcknowledged()) {
                        SDKUtil.getBillingManager().acknowledgeAsync(product.getPurchaseToken());
                    }
                } else {
                    SDKUtil.getBillingManager().consumeAsync(product.getPurchaseToken());
                }
            }
        }
    }
    private Purchase getPurchase(String token){
        for (Purchase purchase : this.tokenMap.values() ) {
            // The token match ignores case; the first match in HashMap iteration order wins, and
            // null is returned when none matches.
            if(purchase.getPurchaseToken().equalsIgnoreCase(token)){
                return purchase;
            }
        }
        return null;
    }

    public String getPurchaseToken(String transIdentifier){
        Purchase purchase = this.tokenMap.get(transIdentifier);
        if (purchase == null) {
            return "";
        } else {
            return purchase.getPurchaseToken();
        }

    }
    @Override
    public void onPurchaseFailed(int responseCode){
        Log.d(TAG, "onPurchaseFailed");
        // Maps the response code to the game's reason: 4 gives 4, 7 gives 3, 3 gives 2, and every
        // other code, 0 included, gives 1.
        final int  reason;
        if(responseCode == 4){
            reason = 4;
        }else if(responseCode == 7){
            reason = 3;
        }else if(responseCode == 3){
            reason = 2;
        }else{
            reason = 1;
        }
        AppActivity.mActivity.runOnGLThread(new Runnable(){
            public void run(){
                AppActivity.p_payFailWithReasonCallback(reason);
            }
        });
        // 支付失败时，重新通知所有未完成的购买
        for (final Purchase purchase : this.tokenMap.values() ) {
            // Each purchase still held is queued for announcement after the failure callback; with
            // an empty map only the failure reaches the game.
            final String productId = SDKUtil.getBillingManager().getPurchaseProductId(purchase);
            if(productId != null) {
                AppActivity.mActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "payComCallback:" + productId + "    " + purchase.getOrderId());
                        AppActivity.p_payComCallback(purchase.getOrderId(), 1, productId);
                    }
                });
            }
        }
    }
}

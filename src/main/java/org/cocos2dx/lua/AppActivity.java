/*
 * The game's activity and its bridge to Lua. Each lifecycle step and result is passed to SDKUtil,
 * and the p_ callbacks turn SDK results into calls of Lua global functions with a string or JSON
 * argument. All Lua calls go through callLua, which queues them on the GL thread by way of the
 * static mActivity.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import com.zaltavik.sdk.ALYAppLifecyleListener;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's activity. SDK results that have no Lua function handle of their own reach Lua through
 * the global functions named here, always on the GL thread.
 */
public class AppActivity extends AppActivity_base {
    /**
     * Set in onCreate; the static callbacks reach the GL thread through it, so they need onCreate
     * to have run.
     */
    public static AppActivity mActivity;

    // The order being paid; SDKUtil.sdkPay fills these before the purchase flow starts.
    public String payOrderId;
    public int payMoney;
    public String productId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // the analytics SDK's duration report (TA02) follows the game to the foreground and back
        getApplication().registerActivityLifecycleCallbacks(new ALYAppLifecyleListener());
        SDKUtil.onCreate(savedInstanceState);
        // initFirst is given SDKUtil::initSDK to run as its next step.
        SDKUtil.initFirst(SDKUtil::initSDK);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKUtil.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKUtil.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKUtil.onResume();
    }

    @Override
    protected void onPause() {
        // SDKUtil runs before super while the activity goes away, and after super while it comes
        // up.
        SDKUtil.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        SDKUtil.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        SDKUtil.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        SDKUtil.onBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKUtil.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // SDKUtil returns true when the request was its own; only other requests reach super.
        if (!SDKUtil.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void p_sdkInitCallback() {
        callLua("onSdkInitCallback", "");
    }

    // mode: 1, 7 and 10 guest, 2 account, 3 Facebook, 4 Google Play
    public void p_sdkLoginCallback(String token, String extra, String ggid, int mode) {
        // Example: token t, extra e, ggid g and mode 3 give
        // {"token":"t","extra":"e","ggid":"g","mode":3}, key order not guaranteed.
        callLua("onSdkLoginCallback", json("token", token, "extra", extra, "ggid", ggid, "mode", mode));
    }

    public void p_sdkLogOutCallback() {
        callLua("onSdkLogOutCallback", "");
    }

    public void p_sdkDeleteAccountCallback() {
        callLua("onSdkDeleteAccountCallback", "");
    }

    // state 1: the purchase is paid; Lua grants the item, then calls SDKUtil.finishPurchase.
    public static void p_payComCallback(String orderId, int state, String productId) {
        callLua("onPayComCallback", json("orderId", orderId, "state", state, "productId", productId));
    }

    // reason: 1 cancelled or other, 2 billing unavailable, 3 already owned, 4 item unavailable
    public static void p_payFailWithReasonCallback(int reason) {
        // Lua gets the bare number as a string, e.g. "2".
        callLua("onPayFailWithReasonCallback", String.valueOf(reason));
    }

    /**
     * Cocos2dxLuaJavaBridge must be used on the GL thread, so the call is queued there and this
     * returns before Lua runs.
     */
    private static void callLua(final String function, final String value) {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(function, value);
            }
        });
    }

    /**
     * pairs alternates key and value: json("state", 1) gives {"state":1}. A JSONException, which
     * put throws for a non-finite number, is printed and the object built so far is returned.
     */
    private static String json(Object... pairs) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                object.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}

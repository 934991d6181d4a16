/*
 * Shows a privacy-consent alert that cannot be cancelled, reports the user's choice through a
 * static callback, then closes. The caller must call setCallback before starting the activity,
 * because onDestroy clears it. With no callback set, either button just finishes.
 */
package com.up.ads.wrapper.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.ms.sdk.MsSDK;
import com.up.ads.uff3f.__.__;
import com.up.ads.uff3f.uff3f.___2;

/**
 * gdpr 通知Activity
 */
public class UPAccessPrivacyInfoNotifyActivity extends Activity {

    /**
     * Static so it can be handed over before any instance exists; it stays set across instances
     * until onDestroy nulls it.
     */
    private static MsSDK.UPAccessPrivacyInfoStatusCallBack callback;

    public static void setCallback(MsSDK.UPAccessPrivacyInfoStatusCallBack cb) {
        callback = cb;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Text returned by ___2.___5 takes priority, and an empty or null result falls back to the
        // ad_gdpr_message string resource.
        String privacyInfo = ___2.___5(getApplicationContext(), __.＿＿);
        if (TextUtils.isEmpty(privacyInfo)) {
            privacyInfo = getString(getResources().getIdentifier("ad_gdpr_message", "string", getPackageName()));
        }
        // The style is looked up by name, but on API 21 and above it is replaced by the platform
        // Material light alert theme.
        int targetId = getResources().getIdentifier("UpAlertDialogStyle", "style", getPackageName());
        if (Build.VERSION.SDK_INT >= 21) {
            targetId = android.R.style.Theme_Material_Light_Dialog_Alert;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(UPAccessPrivacyInfoNotifyActivity.this, targetId);
        builder.setMessage(privacyInfo);
        // Back presses cannot dismiss the dialog, so in normal use it closes through one of its
        // two buttons.
        builder.setCancelable(false);
        builder.setNegativeButton(getString(getResources().getIdentifier("ad_gdpr_define", "string", getPackageName())), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(callback != null) callback.onAccessPrivacyInfoDefined();
                finish();
            }
        });
        builder.setPositiveButton(getString(getResources().getIdentifier("ad_gdpr_accept", "string", getPackageName())), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(callback != null) callback.onAccessPrivacyInfoAccepted();
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Because the callback is cleared here, each launch needs a fresh setCallback.
        callback = null;
    }
}

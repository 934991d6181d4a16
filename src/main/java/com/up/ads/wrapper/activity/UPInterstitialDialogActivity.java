/*
 * Shows a close-tip message with a single button that only finishes the activity. The layout, view
 * ids and string are all looked up by name at runtime, so the host package must supply
 * ad_activity_dialog, ad_dialog_msg, ad_dialog_ok and ad_close_tip.
 */
package com.up.ads.wrapper.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 关闭插屏广告弹窗提醒Dialog
 */
public class UPInterstitialDialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getIdentifier returns 0 for a missing name, so a missing resource shows up as a runtime
        // failure here, not at build time.
        setContentView(getResources().getIdentifier("ad_activity_dialog", "layout", getPackageName()));
        TextView msg = (TextView) findViewById(getResources().getIdentifier("ad_dialog_msg", "id", getPackageName()));
        msg.setText(getString(getResources().getIdentifier("ad_close_tip", "string", getPackageName())));
        Button ok = (Button) findViewById(getResources().getIdentifier("ad_dialog_ok", "id", getPackageName()));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}

package com.up.ads.wrapper.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.up.ads.uff3f.uff3f.u2c9;

/**
 * 关闭插屏广告弹窗提醒Dialog
 */
public class UPInterstitialDialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layout and view ids are looked up by name at runtime, so renaming these resources breaks
        // this screen without a compile error.
        setContentView(u2c9.___5(this,  "layout", "ad_activity_dialog"));
        TextView msg = (TextView) findViewById(u2c9.___5(this,  "id", "ad_dialog_msg"));
        msg.setText(getString(u2c9.___5(this, "string", "ad_close_tip")));
        Button ok = (Button) findViewById(u2c9.___5(this,  "id", "ad_dialog_ok"));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The only action is closing this screen; nothing is reported back.
                finish();
            }
        });
    }
}

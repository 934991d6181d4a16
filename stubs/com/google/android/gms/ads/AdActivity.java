/*
 * Stand-in for Google Mobile Ads' ad screen: a plain full-screen test ad. A tap is a click, the ad
 * plays to its end after PLAY_MILLIS, back closes it.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class AdActivity extends Activity {
    static final String EXTRA_AD = "ad";
    static final long PLAY_MILLIS = 5000;
    private FullScreenAd ad;
    private final Runnable complete = () -> ad.completed();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = FullScreenAd.SHOWING.remove(getIntent().getIntExtra(EXTRA_AD, 0));
        if (ad == null) {
            finish();
            return;
        }
        TextView view = new TextView(this);
        view.setId(android.R.id.text1);
        view.setText("Test ad\n" + ad.getAdUnitId());
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x1e, 0x4f, 0x9c));
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> ad.clicked());
        setContentView(view);
        ad.opened();
        view.postDelayed(complete, PLAY_MILLIS);
    }

    @Override
    public void onBackPressed() {
        if (ad != null) {
            getWindow().getDecorView().findViewById(android.R.id.text1).removeCallbacks(complete);
            ad.dismissed();
            ad = null;
        }
        finish();
    }
}

/*
 * Sends the user to the game's store page when its OBB file is missing and closes at once.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opened when the game's OBB file is missing: the store gives the game back with its OBB, so this
 * opens the game's store page (the web page where there is no store app) and closes.
 */
public class ObbDownloadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        // Limits the intent to the Play Store app; without it a chooser or another store could
        // open.
        market.setPackage("com.android.vending");
        try {
            startActivity(market);
        } catch (ActivityNotFoundException e) {
            // No store app: the same page opens in a browser by its web address.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
        // Closes whichever way the page opened, so the user returns to the store and not to this
        // screen.
        finish();
    }
}

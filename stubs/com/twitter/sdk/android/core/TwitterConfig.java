/* Stand-in for Twitter Kit's config (see Twitter). */
package com.twitter.sdk.android.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class TwitterConfig {
    final TwitterAuthConfig authConfig;

    TwitterConfig(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        /**
         * Ignores the flag; in Twitter Kit it turns on debug logging.
         */
        public Builder debug(boolean debug) {
            return this;
        }

        public TwitterConfig build() {
            Bundle meta = null;
            try {
                meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData;
            } catch (PackageManager.NameNotFoundException e) {
                // no meta-data: empty key and secret
            }
            return new TwitterConfig(new TwitterAuthConfig(
                    meta == null ? "" : meta.getString("com.twitter.sdk.android.CONSUMER_KEY", ""),
                    meta == null ? "" : meta.getString("com.twitter.sdk.android.CONSUMER_SECRET", "")));
        }
    }
}

/*
 * Stand-in for Twitter Kit (no longer served by any registry): initialize keeps the config, whose
 * consumer key and secret come from the app's meta-data; sign-in is identity.TwitterAuthClient.
 */
package com.twitter.sdk.android.core;

public class Twitter {
    private static Twitter sInstance;
    private final TwitterAuthConfig authConfig;

    private Twitter(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
    }

    public static void initialize(TwitterConfig config) {
        sInstance = new Twitter(config.authConfig);
    }

    /**
     * Gives null before initialize, whereas Twitter Kit throws IllegalStateException.
     */
    public static Twitter getInstance() {
        return sInstance;
    }

    public TwitterAuthConfig getTwitterAuthConfig() {
        return authConfig;
    }
}

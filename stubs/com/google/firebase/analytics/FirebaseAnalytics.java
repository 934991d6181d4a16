/*
 * Stand-in for Firebase Analytics (not in this build): events are kept and printed instead of being
 * sent.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    /** The events logged, each as its name and parameters. */
    public static final List<String> events = new CopyOnWriteArrayList<>();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Any name and parameters are kept here; the real logEvent drops events whose names break its
     * naming rules, such as names over 40 characters.
     */
    public void logEvent(String name, Bundle params) {
        events.add(name + " " + params);
        System.out.println("firebase <- " + name + " " + params);
    }

    public static class Param {
        public static final String CURRENCY = "currency";
        public static final String ITEM_NAME = "item_name";
        public static final String ITEM_ID = "item_id";
        public static final String VIRTUAL_CURRENCY_NAME = "virtual_currency_name";
        public static final String VALUE = "value";
        public static final String TRANSACTION_ID = "transaction_id";
        public static final String CHARACTER = "character";
        public static final String LEVEL = "level";
        public static final String CONTENT_TYPE = "content_type";
        public static final String METHOD = "method";
    }

    public static class Event {
        public static final String SPEND_VIRTUAL_CURRENCY = "spend_virtual_currency";
        public static final String LEVEL_UP = "level_up";
        public static final String SHARE = "share";
        public static final String TUTORIAL_COMPLETE = "tutorial_complete";
        public static final String SIGN_UP = "sign_up";
    }
}

/*
 * Placeholder init for max, with a static instance made when the class loads. Its init fails with
 * "no max sdk".
 */
package com.ms.sdk.adapter.networkInit;

/** The max mediation's init; this build carries no max SDK. */
public class MaxInitManager extends AbsentNetworkInitManager {
    private static final MaxInitManager INSTANCE = new MaxInitManager();

    public static MaxInitManager getInstance() {
        return INSTANCE;
    }

    public MaxInitManager() {
        super("max");
    }
}

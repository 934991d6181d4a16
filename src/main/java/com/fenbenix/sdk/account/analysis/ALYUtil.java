/*
 * Guards every analytics call behind a one-time check that the ALYAnalysis class is present, then
 * forwards the call to ALYImpl. When the class is missing, the log methods do nothing and
 * getOpenId returns null.
 */
package com.fenbenix.sdk.account.analysis;

import com.fenbenix.sdk.account.business.LoginCenter;

import java.util.Map;

public class ALYUtil {

    private static final String CLASS_ALY = "com.zaltavik.sdk.ALYAnalysis";

    /**
     * Holds the result of the presence check: -1 means not checked yet, 0 means the class is
     * missing and 1 means it is present.
     */
    private static int exist = -1;

    /**
     * Returns null when the analytics class cannot be loaded. Otherwise it passes LoginCenter's
     * context to ALYImpl.
     */
    public static String getOpenId() {
        if (hasAlyClass())
            return ALYImpl.getOpenId(LoginCenter.getContext());
        else
            return null;
    }

    private static boolean hasAlyClass() {
        // Class.forName runs only on the first call, and later calls reuse the cached result.
        if (exist < 0) {
            try {
                Class.forName(CLASS_ALY);
                exist = 1;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                exist = 0;
            }
        }
        return exist == 1;
    }

    public static void log(String eventName) {
        if (hasAlyClass()) {
            ALYImpl.logEvent(eventName);
        }
    }

    public static void log(String eventName, String data) {
        if (hasAlyClass()) {
            ALYImpl.logEvent(eventName, data);
        }
    }

    public static void log(String eventName, Map<String, String> data) {
        if (hasAlyClass()) {
            ALYImpl.logEvent(eventName, data);
        }
    }
}

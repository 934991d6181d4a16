/*
 * Builds the User-Agent header text for the SDK's requests.
 */
package com.zaltavik.analysis.utils;

import android.content.Context;
import android.os.Build;

/**
 * The User-Agent that the SDK's requests send: the system's http agent, else one built from the
 * device, followed by the app's package and version.
 */
public class UserAgentHelper {

    public static String getUserAgent(Context context) {
        String agent = System.getProperty("http.agent");
        // Fallback when the system property is missing or empty, built from Build.VERSION.RELEASE
        // and Build.MODEL.
        if (agent == null || agent.isEmpty()) {
            agent = "Dalvik (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        }
        // Without a context the app part is left out.
        if (context == null) {
            return agent;
        }
        // Example: agent A, package pkg.game and version 1.2 give "A pkg.game/1.2".
        return agent + " " + context.getPackageName() + "/" + DeviceInfo.getVersionName(context);
    }
}

/*
 * Debug reporting switch: isEnableDebugReport always returns false, so reporting is off.
 */
package com.ms.sdk.tool;

public class DebugReport {

    public static boolean isEnableDebugReport() {
        return false;
    }
}

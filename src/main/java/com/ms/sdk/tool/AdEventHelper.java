/*
 * Static hooks for banner, rewarded-ad and ad-load events. Every public method here has an empty
 * body, so calls accept any parameters, or none, and return with no logging or side effect.
 */
package com.ms.sdk.tool;

public class AdEventHelper {

    public static void logPluginBannerShow(String... params) {
    }

    public static void logPluginBannerRemoved(String... params) {
    }

    public static void logPluginRDShow(String... params) {
    }

    public static void logPluginRDClick(String... params) {
    }

    public static void logPluginRDRewardGiven(String... params) {
    }

    public static void logPluginRDRewardCancel(String... params) {
    }

    public static void logPluginRDClose(String... params) {
    }

    public static void logPluginRDShowDid(String... params) {
    }

    public static void logAdLoadOk(boolean isBottom, String... params) {

    }

    public static void logAdLoadFail(boolean isBottom, String... params) {

    }

    public static void logAdStartLoad(boolean isBottom, String... params) {

    }

    /**
     * Appends a comma after each parameter, so ("a", "b") gives "a,b," with a trailing comma, and
     * no parameters give an empty string.
     */
    private static String printArray(String... params) {
        StringBuilder sb = new StringBuilder();
        for (String s : params) {
            sb.append(s);
            sb.append(",");
        }

        return sb.toString();
    }

}

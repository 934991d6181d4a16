/*
 * analysisNewExists always returns true, using no input or state.
 */
package com.fenbenix.sdk.account.utils;

public class AASUtils {

    public static boolean analysisNewExists() {
        return true;
    }
}

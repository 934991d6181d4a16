/*
 * Returns the language code of the device's default locale, for example "en".
 */
package com.fenbenix.sdk.account.base.utils;

import java.util.Locale;

public class LocalUtils {
    public static String getLocalLanguage() {
        return Locale.getDefault().getLanguage();
    }
}

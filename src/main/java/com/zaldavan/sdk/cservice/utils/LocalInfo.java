package com.zaldavan.sdk.cservice.utils;

import android.content.Context;

import java.util.Locale;

public class LocalInfo {
    public enum LocalLanguage {
        EN, ZHSIMPLE, ZHTrandition
    }

    /** Chinese in Taiwan, Hong Kong, Macau or the Hant script is traditional; other Chinese is simplified. */
    public static LocalLanguage getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        if (!"zh".equals(locale.getLanguage())) {
            return LocalLanguage.EN;
        }
        String country = locale.getCountry();
        if ("Hant".equals(locale.getScript()) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country)) {
            return LocalLanguage.ZHTrandition;
        }
        return LocalLanguage.ZHSIMPLE;
    }
}

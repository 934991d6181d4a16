/*
 * Stand-in for Chartboost's consent model: a privacy standard and its answer.
 */
package com.chartboost.sdk.privacy.model;

public abstract class DataUseConsent {
    private final String standard;
    private final Object consent;

    protected DataUseConsent(String standard, Object consent) {
        this.standard = standard;
        this.consent = consent;
    }

    public String getPrivacyStandard() {
        return standard;
    }

    public Object getConsent() {
        return consent;
    }
}

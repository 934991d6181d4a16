/*
 * Stand-in for Chartboost's consent model.
 */
package com.chartboost.sdk.privacy.model;

public abstract class DataUseConsent {
}

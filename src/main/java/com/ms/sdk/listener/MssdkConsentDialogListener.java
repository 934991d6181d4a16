/*
 * Reports consent dialog outcome: the user's choice, or an error message.
 */
package com.ms.sdk.listener;

public interface MssdkConsentDialogListener {

    void consentSuccess(boolean isConsent);

    void consentFail(String error);

}

/*
 * Callbacks for the account home screen, one for each login option offered.
 */
package com.fenbenix.sdk.account.listener;

public interface AccountHomeListener {

    void onAAULoginClicked();

    void onGuestLoginClicked();

    void onFacebookLoginClicked();

    void onGoogleLoginClicked();

    void onTwitterLoginClicked();
}

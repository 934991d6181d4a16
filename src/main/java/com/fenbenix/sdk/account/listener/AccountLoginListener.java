/*
 * Callbacks for the account login screen: credential login, registration and binding with the
 * entered account and password, forgotten password, reading the protocol, going back home, and
 * error messages.
 */
package com.fenbenix.sdk.account.listener;

public interface AccountLoginListener {

    void onBackToHomePressed();

    void onAccountLoginClicked(String account, String password);

    void onAccountRegistClicked(String account, String password);

    void onForgotPasswordClicked();

    void onAccountBindClicked(String account, String password);

    void onReadProtocolClicked();

    void onLoginErrorOccured(String msg);
}

package com.fenbenix.sdk.account.business;

import com.fenbenix.sdk.account.data.user.LoginUser;

/**
 * Guest and email-account logins; results go to the AccountLoginInterface it was made with.
 */
public interface LoginPresenter {
    /** Logs the stored guest back in, or makes a new guest when user is null. */
    void guestLogin(LoginUser user);

    /** pwdMd5 is the password's MD5, as stored with the account. */
    void accountLogin(String name, String pwdMd5);

    /** Registers an email account; with a ggid it is bound to that user. */
    void accountRegist(String ggid, String name, String pwdMd5);
}

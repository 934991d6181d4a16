/*
 * Plain record kept in LoginUser's list and written to JSON field by field. Many are created
 * holding only a mode.
 */
package com.fenbenix.sdk.account.data.user;

/**
 * One login method of a user: mode 1 guest, 2 email account, 3 Facebook, 4 Google Play,
 * 6 Twitter, 10 Facebook through the server. accountPwd holds the password's MD5, never the text.
 */
public class Account {
    public String accountName;
    public String accountPwd;
    public String nickname;
    public String verifyEmail;
    public boolean isVerifiedEmail;
    public int mode;
}

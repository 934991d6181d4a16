/*
 * Holds one user with its login methods and converts it to and from the JSON text that
 * LoginUserManager stores. A lookup by mode returns the first account with that mode, so the list
 * should hold each mode at most once. onAccountLoginSuccess and UserManagerFragment keep that rule
 * by adding a mode only when it is absent. isNowLogined is never written out, so any user rebuilt
 * from text starts as not logged in.
 */
package com.fenbenix.sdk.account.data.user;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A game guest id (ggid) with its login methods; token is the signed request the game gets,
 * atoken the account server's own token for later calls.
 */
public class LoginUser implements IJsonData {
    public String ggid;
    public String token;
    public String atoken;
    public boolean isNowLogined;
    /**
     * The mode of the last login, which findActivedAccount looks up. When unset it is 0, which
     * matches none of the modes listed on Account.
     */
    public int loginedMode;
    public final List<Account> accounts = new ArrayList<>();

    public int getLoginedMode() {
        return loginedMode;
    }

    public Account findAccountByMode(int mode) {
        for (Account account : accounts) {
            if (account.mode == mode) return account;
        }
        return null;
    }

    public Account findActivedAccount() {
        return findAccountByMode(loginedMode);
    }

    @Override
    public String thisToString() {
        // JSONObject.put drops a key whose value is null. A null field is therefore left out of
        // the text, and thisFromString reads it back as null again.
        try {
            JSONArray list = new JSONArray();
            for (Account a : accounts) {
                list.put(new JSONObject().put("mode", a.mode).put("name", a.accountName).put("pwd", a.accountPwd)
                        .put("nickname", a.nickname).put("email", a.verifyEmail).put("verified", a.isVerifiedEmail));
            }
            // The key "mode" holds loginedMode, not an account's mode.
            return new JSONObject().put("ggid", ggid).put("token", token).put("atoken", atoken)
                    .put("mode", loginedMode).put("accounts", list).toString();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void thisFromString(String val) {
        try {
            JSONObject json = new JSONObject(val);
            // Missing keys fall back to null or 0, which matches what thisToString omits.
            ggid = json.optString("ggid", null);
            token = json.optString("token", null);
            atoken = json.optString("atoken", null);
            loginedMode = json.optInt("mode");
            JSONArray list = json.optJSONArray("accounts");
            // Accounts are appended to the existing list, so calling this twice on one object
            // duplicates them. LoginUserManager.read always uses a fresh object.
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject a = list.getJSONObject(i);
                Account account = new Account();
                account.mode = a.optInt("mode");
                account.accountName = a.optString("name", null);
                account.accountPwd = a.optString("pwd", null);
                account.nickname = a.optString("nickname", null);
                account.verifyEmail = a.optString("email", null);
                account.isVerifiedEmail = a.optBoolean("verified");
                accounts.add(account);
            }
        } catch (Exception e) {
            // Any parse failure leaves ggid null, which read treats as no user. A non-object entry
            // in accounts is one such failure. Accounts parsed before the failure stay in the
            // list.
            ggid = null;
        }
    }
}

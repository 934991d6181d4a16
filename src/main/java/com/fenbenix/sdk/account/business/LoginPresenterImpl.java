/*
 * Turns guest and email logins into LoginRequest calls. onResult builds one callback per request;
 * on success it stores the user through LoginUserManager, saves the email credentials when there
 * are any, logs the elapsed time, and tells the interface. On failure it logs the error code and
 * passes it on.
 */
package com.fenbenix.sdk.account.business;

import com.fenbenix.sdk.account.activity.AccountLoginInterface;
import com.fenbenix.sdk.account.analysis.AccountLog;
import com.fenbenix.sdk.account.business.entity.TokenRequestResult;
import com.fenbenix.sdk.account.data.user.Account;
import com.fenbenix.sdk.account.data.user.LoginUser;
import com.fenbenix.sdk.account.data.user.LoginUserManager;

public class LoginPresenterImpl implements LoginPresenter {
    private final AccountLoginInterface mLoginInterface;

    public LoginPresenterImpl(AccountLoginInterface loginInterface) {
        mLoginInterface = loginInterface;
    }

    /**
     * The start time is taken when the callback is built, just before the request starts, so the
     * logged duration covers the whole request.
     */
    private LoginRequestCallback<TokenRequestResult> onResult(final int mode, final String name, final String pwdMd5) {
        final long start = System.currentTimeMillis();
        return new LoginRequestCallback<TokenRequestResult>() {
            @Override
            public void onSuccess(TokenRequestResult result) {
                // LoginUserManager stores the ggid, signed request and token, and returns the user
                // that holds an account for this mode.
                LoginUser user = LoginUserManager.onAccountLoginSuccess(mode, result.getGgid(),
                        result.getSignedRequest(), result.getAtoken());
                Account account = user.findAccountByMode(mode);
                // Guest logins pass a null name, so only email logins store the name, the password
                // hash and the email verification state, and only they rewrite the saved users.
                if (name != null) {
                    account.accountName = name;
                    account.nickname = name;
                    account.accountPwd = pwdMd5;
                    account.verifyEmail = result.getVerifyEmail();
                    account.isVerifiedEmail = result.isVerifiedEmail();
                    LoginUserManager.saveAccountUsersToSp();
                }
                AccountLog.logLoginSuccess(mode, System.currentTimeMillis() - start);
                mLoginInterface.onUserLoginSuccessed(user);
            }

            @Override
            public void onFail(Throwable throwable, int code) {
                AccountLog.logLoginFail(mode, System.currentTimeMillis() - start, String.valueOf(code));
                mLoginInterface.onUserLoginFailed(code);
            }
        };
    }

    @Override
    public void guestLogin(LoginUser user) {
        if (user == null) {
            // Mode 1 covers both guest paths; a null user registers a new guest instead of logging
            // one back in.
            LoginRequest.guestRegist(onResult(1, null, null));
        } else {
            LoginRequest.guestLogin(user.ggid, onResult(1, null, null));
        }
    }

    @Override
    public void accountLogin(String name, String pwdMd5) {
        LoginRequest.accountLogin(name, pwdMd5, onResult(2, name, pwdMd5));
    }

    @Override
    public void accountRegist(String ggid, String name, String pwdMd5) {
        // A null ggid is sent as an empty string, which registers a new account instead of binding
        // one.
        LoginRequest.accountRegistOrBind(ggid == null ? "" : ggid, name, pwdMd5, onResult(2, name, pwdMd5));
    }
}

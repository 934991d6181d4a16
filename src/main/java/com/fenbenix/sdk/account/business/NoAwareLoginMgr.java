/*
 * Runs a login without user interaction, either resuming the stored active user's login or
 * starting a fresh guest login. continueLogin picks a path from the active user's login mode:
 * guest or account/password login through a presenter, or a third-party SDK delegate via
 * doThirdSdkLogin. Every path reports through MyInnerThirdLoginInterface, which posts the outcome
 * on the main thread to whichever ggid and token callbacks LoginCenter holds. continueLogin and
 * newLogin set the activity reference that doThirdSdkLogin reads. The current delegate is kept so
 * that onActivityResult can forward results to it.
 */
package com.fenbenix.sdk.account.business;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.fenbenix.sdk.account.activity.AccountLoginInterface;
import com.fenbenix.sdk.account.base.AASErrors;
import com.fenbenix.sdk.account.base.utils.LogUtils;
import com.fenbenix.sdk.account.base.utils.ThreadHelper;
import com.fenbenix.sdk.account.data.user.Account;
import com.fenbenix.sdk.account.data.user.LoginUser;
import com.fenbenix.sdk.account.data.user.LoginUserManager;
import com.fenbenix.sdk.account.third.FacebookLoginSdk;
import com.fenbenix.sdk.account.third.ThirdLoginSdkDelegate;
import com.fenbenix.sdk.account.third.ThirdSdkFactory;
import com.fenbenix.sdk.account.third.ThirdSdkLoginCallback;
import com.facebook.AccessToken;

import java.lang.ref.WeakReference;

public class NoAwareLoginMgr {

    /**
     * Weak so the singleton does not keep the activity alive. doThirdSdkLogin calls get() on it
     * with no null check, so continueLogin or newLogin must assign it first.
     */
    private WeakReference<Activity> mActRef;

    /**
     * Rebuilt on every continueLogin and newLogin call, each time with a fresh result interface.
     */
    private LoginPresenter mPresenter;

    /**
     * Kept between calls so the next login can call exit() on it and onActivityResult can forward
     * to it. It is nulled only when the SDK library check fails.
     */
    private ThirdLoginSdkDelegate mThirdLoginSdkDelegate;

    private NoAwareLoginMgr() {

    }

    private LoginPresenterImpl createLoginP() {
        return new LoginPresenterImpl(new MyInnerThirdLoginInterface());
    }

    /**
     * Turns login results into LoginCenter callbacks. Both the ggid and the token callback are
     * notified when registered, and neither is required.
     */
    class MyInnerThirdLoginInterface implements AccountLoginInterface {

        @Override
        public void onUserLoginFailed(final int errorCode) {
            // The message is resolved on the calling thread through the AASErrors code-to-resource
            // mapping, then captured for the main-thread runnable.
            final String message = LoginCenter.getContext().getResources().getString(AASErrors.getLoginErrorMessge(errorCode));
            if (LoginCenter.isIsAutoLogin()) {
                LoginCenter.setIsAutoLogin(false);
            }
            ThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (LoginCenter.getGgidLoginCallback() != null) {
                        LoginCenter.getGgidLoginCallback().onGameGuestIdLoginFailed(errorCode, message);
                    }
                    if (LoginCenter.getTokenLoginCallback() != null) {
                        LoginCenter.getTokenLoginCallback().onUserTokenLoginFailed(errorCode, message);
                    }
                }
            });
        }

        @Override
        public void onUserLoginSuccessed(final LoginUser loginUser) {
            LoginCenter.setIsAutoLogin(false);
            LoginCenter.setFreshUserManagerUI(true);
            // The reported mode comes from the stored active user, not from the loginUser
            // argument, and falls back to 0 when there is none.
            LoginUser loginUser2 = LoginUserManager.getCurrentActiveLoginUser();
            final int finalLoginMode = (loginUser2 != null) ? loginUser2.getLoginedMode() : 0;
            ThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (LoginCenter.getGgidLoginCallback() != null) {
                        LoginCenter.getGgidLoginCallback().onGameGuestIdLoginSuccess(loginUser.ggid, finalLoginMode);
                    }
                    if (LoginCenter.getTokenLoginCallback() != null) {
                        LoginCenter.getTokenLoginCallback().onUserTokenLoginSuccess(loginUser.token, finalLoginMode);
                    }
                }
            });
        }
    }

    private static class InnerHolder {
        /**
         * Holder idiom: the instance is created when getInstance first touches InnerHolder, and
         * JVM class initialisation makes that creation happen once.
         */
        private static NoAwareLoginMgr sInstacne = new NoAwareLoginMgr();
    }

    public static NoAwareLoginMgr getInstance() {
        return InnerHolder.sInstacne;
    }

    /**
     * Each of the three guards reports -103 and returns. When the delegate is created but the
     * activity is gone, the new delegate stays in the field anyway.
     */
    private void doThirdSdkLogin(int sdkType, final AccountLoginInterface loginInterface) {
        if (!ThirdSdkFactory.isExistSdkLib(sdkType)) {
            mThirdLoginSdkDelegate = null;
            LogUtils.i("doThirdSdkLogin, the third login sdk is not exist. ");
            loginInterface.onUserLoginFailed(-103);
            return;
        }

        // The previous delegate is exited before it is replaced, so only one stays active.
        if (mThirdLoginSdkDelegate != null) {
            mThirdLoginSdkDelegate.exit();
        }

        mThirdLoginSdkDelegate = ThirdSdkFactory.newThirdSdkLoginDeleage(sdkType);
        if (mThirdLoginSdkDelegate == null) {
            LogUtils.i("doThirdSdkLogin, fail to create third sdk delegate object.");
            loginInterface.onUserLoginFailed(-103);
            return;
        }

        if (mActRef.get() == null) {
            LogUtils.i("doThirdSdkLogin, activity is null.");
            loginInterface.onUserLoginFailed(-103);
            return;
        }

        // For Facebook no login flow is started: success is reported only when a non-expired token
        // already exists, otherwise the login is reported as failed.
        if (mThirdLoginSdkDelegate instanceof FacebookLoginSdk) {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            boolean isLoggedIn = (accessToken != null) && !accessToken.isExpired();
            if (isLoggedIn) {
                loginInterface.onUserLoginSuccessed(LoginUserManager.getCurrentActiveLoginUser());
            } else {
                LogUtils.i("doThirdSdkLogin, facebook access token is missing or expired.");
                loginInterface.onUserLoginFailed(-103);
            }
        } else {
            // onLoginStart is ignored. Success and failure pass straight through to the caller's
            // interface.
            mThirdLoginSdkDelegate.login(mActRef.get(), new ThirdSdkLoginCallback() {
                @Override
                public void onLoginStart() {

                }

                @Override
                public void onLoginSuccess(LoginUser loginUser) {
                    loginInterface.onUserLoginSuccessed(loginUser);
                }

                @Override
                public void onLoginFailed(int errCode) {
                    loginInterface.onUserLoginFailed(errCode);
                }
            });
        }
    }

    /**
     * Acts only for an active user in mode 10 or 3; any other user does nothing and sends no
     * callback. It stores the ggid and a display name in LoginCenter, using accountName or
     * nickname when accountName is empty, then always logs in with SDK type 10.
     */
    private void fbultAutoLogin() {
        LoginUser activeUser = LoginUserManager.getCurrentActiveLoginUser();
        LogUtils.i("activeUser in fbultAutoLogin is " + activeUser);
        if (activeUser != null) {
            if (activeUser.getLoginedMode() == 10 || activeUser.getLoginedMode() == 3) {
                LoginCenter.setGameGuestId(activeUser.ggid);
                if (!TextUtils.isEmpty(activeUser.findActivedAccount().accountName)) {
                    LoginCenter.setFbName(activeUser.findActivedAccount().accountName);
                } else {
                    LoginCenter.setFbName(activeUser.findActivedAccount().nickname);
                }
                doThirdSdkLogin(10, new MyInnerThirdLoginInterface());
            }
        }
    }

    /**
     * Needs a current active login user, since its mode is read without a null check. Modes
     * outside the listed cases start nothing and send no callback.
     */
    public void continueLogin(Activity activity) {
        mActRef = new WeakReference<>(activity);
        Account account = null;
        LoginUser activityUser = LoginUserManager.getCurrentActiveLoginUser();
        mPresenter = createLoginP();
        switch (activityUser.getLoginedMode()) {
            case 6:
                doThirdSdkLogin(6, new MyInnerThirdLoginInterface());
                break;
            case 10:
                fbultAutoLogin();
                break;
            case 1:
                mPresenter.guestLogin(activityUser);
                break;
            case 2:
                // Needs a stored account for mode 2, because its name and password are read
                // directly.
                account = activityUser.findAccountByMode(2);
                mPresenter.accountLogin(account.accountName, account.accountPwd);
                break;
            case 3:
                // Only a server value of 1 takes the fbult path. Any other value, such as 0 or 2,
                // goes through SDK type 3.
                if (LoginCenter.getServerFbult() == 0) {
                    doThirdSdkLogin(3, new MyInnerThirdLoginInterface());
                } else if (LoginCenter.getServerFbult() == 1) {
                    fbultAutoLogin();
                } else {
                    doThirdSdkLogin(3, new MyInnerThirdLoginInterface());
                }
                break;
            case 4:
                doThirdSdkLogin(4, new MyInnerThirdLoginInterface());
                break;
            default:
                break;
        }
    }

    public void newLogin(Activity activity) {
        mActRef = new WeakReference<>(activity);
        // The presenter gets the stored guest user, or null when none is stored.
        LoginUser loginUser = LoginUserManager.getGuestLoginUser();
        mPresenter = createLoginP();
        if (loginUser != null) {
            mPresenter.guestLogin(loginUser);
        } else {
            mPresenter.guestLogin(null);
        }
    }

    /**
     * Ignored when no delegate is held; otherwise passed to the most recently created one.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mThirdLoginSdkDelegate != null)
            mThirdLoginSdkDelegate.onActivityResult(requestCode, resultCode, data);
    }
}

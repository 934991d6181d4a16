/*
 * Drives the SDK login screen. initView builds the presenter, wires every button to onClick, and
 * shows one of three panels through showPanel. Guest and email actions show the loading overlay,
 * then call LoginPresenter. Third-party buttons build a ThirdLoginSdkDelegate, which is kept so
 * onActivityResult can reach it. Every outcome returns through onUserLoginSuccessed or
 * onUserLoginFailed, which switch to the UI thread and pass the result on through
 * LoginCenter.getLoginResultInterface. The auto-login Runnable is posted on the relogin view and
 * must be removed from that same view on switch or destroy.
 */
package com.fenbenix.sdk.account.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenbenix.sdk.account.R;
import com.fenbenix.sdk.account.analysis.AccountLog;
import com.fenbenix.sdk.account.base.AASErrors;
import com.fenbenix.sdk.account.base.utils.Md5Utils;
import com.fenbenix.sdk.account.business.LoginCenter;
import com.fenbenix.sdk.account.business.LoginPresenter;
import com.fenbenix.sdk.account.business.LoginPresenterImpl;
import com.fenbenix.sdk.account.business.NoAwareLoginMgr;
import com.fenbenix.sdk.account.data.user.LoginUser;
import com.fenbenix.sdk.account.data.user.LoginUserManager;
import com.fenbenix.sdk.account.fragment.AccountLoginSubFragment;
import com.fenbenix.sdk.account.fragment.AccountRegistSubFragment;
import com.fenbenix.sdk.account.listener.AccountHomeListener;
import com.fenbenix.sdk.account.listener.AccountLoadingListener;
import com.fenbenix.sdk.account.listener.AccountLoginListener;
import com.fenbenix.sdk.account.request.URLConstant;
import com.fenbenix.sdk.account.third.ThirdLoginSdkDelegate;
import com.fenbenix.sdk.account.third.ThirdSdkFactory;
import com.fenbenix.sdk.account.third.ThirdSdkLoginCallback;

/**
 * The login screen: guest, email account (login and register tabs, with the history list) and
 * third-party buttons. With the relogin view on and a stored user, it first offers that user and
 * logs them in after a short wait unless the player switches account. Results go to the game's
 * ggid and token callbacks; a login closes the screen, a failure is also shown on it.
 */
public class AccountLoginActivity extends BaseEditorActivity implements View.OnClickListener, AccountHomeListener,
        AccountLoginListener, AccountLoginInterface, AccountLoadingListener {
    /**
     * How long the relogin panel waits, in milliseconds, before logging the stored user in by
     * itself.
     */
    private static final long AUTO_LOGIN_WAIT_MILLS = 3000;

    /**
     * Created in initView, so it is null until then; its results come back through this activity's
     * AccountLoginInterface methods.
     */
    private LoginPresenter mPresenter;
    /**
     * The delegate of the latest third-party attempt, so a later onActivityResult reaches the SDK
     * that started it; it is null when that SDK's library is absent.
     */
    private ThirdLoginSdkDelegate mThirdDelegate;
    /**
     * A single instance, so that removeCallbacks in onSwitchAccountClicked and onDestroy cancels
     * the exact object that was posted.
     */
    private final Runnable mAutoLoginRunnable = new Runnable() {
        @Override
        public void run() {
            onAutoLoginWaitingTimeOut();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.aas_activity_login;
    }

    @Override
    public void initView() {
        mPresenter = new LoginPresenterImpl(this);
        // Each id must exist in aas_activity_login, because the findViewById result is used
        // without a null check.
        int[] buttons = {R.id.aas_login_guest, R.id.aas_login_account, R.id.aas_login_facebook, R.id.aas_login_google,
                R.id.aas_login_twitter, R.id.aas_login_back, R.id.aas_tab_login, R.id.aas_tab_regist,
                R.id.aas_login_switch, R.id.aas_error_close};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        // The Google button is shown only when LoginUserManager allows it; the other buttons are
        // always shown.
        findViewById(R.id.aas_login_google).setVisibility(LoginUserManager.isGpLoginVisible() ? View.VISIBLE : View.GONE);
        LoginUser stored = LoginUserManager.getCurrentActiveLoginUser();
        if (LoginUserManager.isReloginViewVisible() && stored != null) {
            // The relogin label shows the activated account's nickname when there is one, and
            // otherwise falls back to the user's ggid. For example, a user with no activated
            // account shows the ggid.
            String name = stored.findActivedAccount() == null ? null : stored.findActivedAccount().nickname;
            ((TextView) findViewById(R.id.aas_login_relogin_text)).setText(name != null ? name : stored.ggid);
            showPanel(R.id.aas_login_relogin);
            // Unless it is removed first, onAutoLoginWaitingTimeOut runs on the main thread 3000
            // ms later.
            findViewById(R.id.aas_login_relogin).postDelayed(mAutoLoginRunnable, AUTO_LOGIN_WAIT_MILLS);
        } else {
            showPanel(R.id.aas_login_home);
        }
        AccountLog.logShowLoginUI(false);
    }

    /**
     * Shows exactly one of the three panels and also hides the error layout, so an old error never
     * carries over to the next panel.
     */
    private void showPanel(int panelId) {
        for (int id : new int[]{R.id.aas_login_home, R.id.aas_login_account_panel, R.id.aas_login_relogin}) {
            findViewById(id).setVisibility(id == panelId ? View.VISIBLE : View.GONE);
        }
        findViewById(R.id.aas_error_layout).setVisibility(View.GONE);
    }

    private void showSubFragment(boolean regist) {
        AccountLog.logAASTabClick(regist);
        // Each tab click installs a new fragment instance. commitNow applies it synchronously,
        // before the tab selection below is updated.
        getSupportFragmentManager().beginTransaction().replace(R.id.aas_login_sub_container,
                regist ? new AccountRegistSubFragment() : new AccountLoginSubFragment()).commitNow();
        findViewById(R.id.aas_tab_login).setSelected(!regist);
        findViewById(R.id.aas_tab_regist).setSelected(regist);
    }

    private void setLoading(boolean loading) {
        findViewById(R.id.aas_loading_layout).setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.aas_login_guest) {
            onGuestLoginClicked();
        } else if (id == R.id.aas_login_account) {
            onAAULoginClicked();
        } else if (id == R.id.aas_login_facebook) {
            onFacebookLoginClicked();
        } else if (id == R.id.aas_login_google) {
            onGoogleLoginClicked();
        } else if (id == R.id.aas_login_twitter) {
            onTwitterLoginClicked();
        } else if (id == R.id.aas_login_back) {
            onBackToHomePressed();
        } else if (id == R.id.aas_tab_login || id == R.id.aas_tab_regist) {
            showSubFragment(id == R.id.aas_tab_regist);
        } else if (id == R.id.aas_login_switch) {
            onSwitchAccountClicked();
        } else if (id == R.id.aas_error_close) {
            findViewById(R.id.aas_error_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void onAAULoginClicked() {
        // The log codes match the modes used elsewhere: 1 guest, 2 email account, and 3, 4 or 6
        // for Facebook, Google or Twitter, which thirdLogin also passes to ThirdSdkFactory.
        AccountLog.logLoginButtonClick(2);
        showPanel(R.id.aas_login_account_panel);
        showSubFragment(false);
    }

    @Override
    public void onGuestLoginClicked() {
        AccountLog.logLoginButtonClick(1);
        // The overlay stays up until a failure hides it; a success finishes the activity instead.
        setLoading(true);
        // getGuestLoginUser may return null, and in that case the presenter registers a new guest
        // instead of logging one back in.
        mPresenter.guestLogin(LoginUserManager.getGuestLoginUser());
    }

    @Override
    public void onFacebookLoginClicked() {
        thirdLogin(3);
    }

    @Override
    public void onGoogleLoginClicked() {
        thirdLogin(4);
    }

    @Override
    public void onTwitterLoginClicked() {
        thirdLogin(6);
    }

    private void thirdLogin(int mode) {
        AccountLog.logLoginButtonClick(mode);
        // When the library is missing, the call fails at once with
        // AAS_LOGIN_ERROR_THIRD_SDK_EXCEPTION and the loading overlay is never shown.
        mThirdDelegate = ThirdSdkFactory.isExistSdkLib(mode) ? ThirdSdkFactory.newThirdSdkLoginDeleage(mode) : null;
        if (mThirdDelegate == null) {
            onUserLoginFailed(AASErrors.AAS_LOGIN_ERROR_THIRD_SDK_EXCEPTION);
            return;
        }
        setLoading(true);
        // The delegate's results take the same path as the presenter's, and that path switches to
        // the UI thread itself, so the delegate may call back from any thread.
        mThirdDelegate.login(this, new ThirdSdkLoginCallback() {
            @Override
            public void onLoginStart() {
            }

            @Override
            public void onLoginSuccess(LoginUser loginUser) {
                onUserLoginSuccessed(loginUser);
            }

            @Override
            public void onLoginFailed(int errorCode) {
                onUserLoginFailed(errorCode);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mThirdDelegate != null) {
            mThirdDelegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackToHomePressed() {
        // Logs which tab was selected at the moment the player leaves the account panel.
        AccountLog.logAASBack(findViewById(R.id.aas_tab_regist).isSelected());
        showPanel(R.id.aas_login_home);
    }

    @Override
    public void onAccountLoginClicked(String account, String password) {
        setLoading(true);
        mPresenter.accountLogin(account.trim(), Md5Utils.textOfMd5(password));
    }

    @Override
    public void onAccountRegistClicked(String account, String password) {
        setLoading(true);
        // The empty ggid registers a fresh account, while onAccountBindClicked passes the current
        // ggid to bind the account to that user.
        mPresenter.accountRegist("", account.trim(), Md5Utils.textOfMd5(password));
    }

    @Override
    public void onAccountBindClicked(String account, String password) {
        setLoading(true);
        mPresenter.accountRegist(LoginUserManager.getCurrentGGID(), account.trim(), Md5Utils.textOfMd5(password));
    }

    @Override
    public void onForgotPasswordClicked() {
        startActivity(new Intent(this, UserLookupPwdActivity.class));
    }

    @Override
    public void onReadProtocolClicked() {
        Intent intent = new Intent(this, AASProtocolActivity.class);
        intent.putExtra("title", getString(R.string.aas_string_protocol));
        intent.putExtra("webUrl", URLConstant.ACCOUNT_FAQ);
        startActivity(intent);
    }

    @Override
    public void onLoginErrorOccured(String msg) {
        ((TextView) findViewById(R.id.aas_error_message)).setText(msg);
        findViewById(R.id.aas_error_layout).setVisibility(View.VISIBLE);
    }

    @Override
    public void onUserLoginSuccessed(final LoginUser accountUser) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The game gets the user before the screen closes.
                LoginCenter.getLoginResultInterface().onUserLoginSuccessed(accountUser);
                finish();
            }
        });
    }

    @Override
    public void onUserLoginFailed(final int errorCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The loading overlay is hidden, the message is shown and the game is told, but
                // the screen stays open so the player can try again.
                setLoading(false);
                onLoginErrorOccured(getString(AASErrors.getLoginErrorMessge(errorCode)));
                LoginCenter.getLoginResultInterface().onUserLoginFailed(errorCode);
            }
        });
    }

    @Override
    public void onSwitchAccountClicked() {
        // Cancels the pending auto-login; without this, the stored user would still be logged in
        // after the player chose another account.
        findViewById(R.id.aas_login_relogin).removeCallbacks(mAutoLoginRunnable);
        showPanel(R.id.aas_login_home);
    }

    @Override
    public void onAutoLoginWaitingTimeOut() {
        // Hands the stored user to NoAwareLoginMgr and closes the screen without waiting for that
        // login's result.
        NoAwareLoginMgr.getInstance().continueLogin(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removes a still-pending auto-login, so it cannot run continueLogin after the screen is
        // gone.
        findViewById(R.id.aas_login_relogin).removeCallbacks(mAutoLoginRunnable);
        super.onDestroy();
    }
}

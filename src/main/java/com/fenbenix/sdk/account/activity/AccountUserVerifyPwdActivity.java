/*
 * Asks the signed-in account user to re-enter their password before email verification. The submit
 * button and the Done key both read the password editor and call checkAndSubmit. It validates the
 * input, hashes it with Md5Utils and sends it through LoginRequest.accountLogin with the mode-2
 * account name. On success the login is stored through LoginUserManager and the account's
 * verify-email fields are copied from the result. AccountUserVerifyEmailActivity is then opened
 * with the returned ggid and this screen finishes. Loading and error views switch on the main
 * thread, and one shared runnable hides errors after a delay.
 */
package com.fenbenix.sdk.account.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fenbenix.sdk.account.R;
import com.fenbenix.sdk.account.base.AASErrors;
import com.fenbenix.sdk.account.base.Constants;
import com.fenbenix.sdk.account.base.utils.Md5Utils;
import com.fenbenix.sdk.account.base.utils.ThreadHelper;
import com.fenbenix.sdk.account.business.LoginRequest;
import com.fenbenix.sdk.account.business.LoginRequestCallback;
import com.fenbenix.sdk.account.business.entity.TokenRequestResult;
import com.fenbenix.sdk.account.data.user.Account;
import com.fenbenix.sdk.account.data.user.LoginUser;
import com.fenbenix.sdk.account.data.user.LoginUserManager;
import com.fenbenix.sdk.account.request.URLConstant;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class AccountUserVerifyPwdActivity extends BaseActivity {
    private Button mUserSubmitPwd;
    private ImageButton mTitleBack;

    private View mErrorLayout;
    private TextView mMessgeText;
    private View mMessgeClose;

    /**
     * One shared instance, so showErrorMessage can remove any pending auto-hide before posting it
     * again.
     */
    private Runnable mHideErrorMessageRunnable = new Runnable() {
        @Override
        public void run() {
            hideErrorMessage();
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.aas_activity_user_verify_pwd;
    }

    /**
     * AccountUserVerifyEmailActivity.parseIntentData reads this extra under the same "ggid" key,
     * so the two keys must match.
     */
    public void goToVerifyEmail(String ggid) {
        Intent intent = new Intent(AccountUserVerifyPwdActivity.this, AccountUserVerifyEmailActivity.class);
        intent.putExtra("ggid", ggid);
        startActivity(intent);
    }

    public void initView() {

        mUserSubmitPwd = (Button) findViewById(R.id.aas_fragment_user_submit_pwd_btn);
        mTitleBack = (ImageButton) findViewById(R.id.aas_user_manager_title_back);
        mErrorLayout = findViewById(R.id.aas_error_layout);

        mMessgeText = (TextView) mErrorLayout.findViewById(R.id.aas_error_message);
        mMessgeClose = mErrorLayout.findViewById(R.id.aas_error_close);
        mMessgeClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideErrorMessage();
            }
        });

        final TextView titleTv = (TextView) findViewById(R.id.aas_user_common_title_textview);
        titleTv.setText(R.string.aas_string_verify_email);

        // 提交事件
        mUserSubmitPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor is looked up on every submit instead of being kept in a field; the
                // local named userName holds the typed password.
                final String userName = ((EditText) findViewById(R.id.aas_editor_pwd)).getText().toString();
                checkAndSubmit(userName);
            }
        });

        ((EditText) findViewById(R.id.aas_editor_pwd)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action submits. Returning false leaves the editor's default
                // handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    final String userName = ((EditText) findViewById(R.id.aas_editor_pwd)).getText().toString();
                    checkAndSubmit(userName);
                }
                return false;
            }
        });
        // 退出事件
        mTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed rather than finish, so the activity's normal back
                // handling applies.
                AccountUserVerifyPwdActivity.this.onBackPressed();
            }
        });
    }

    /**
     * 验证密码
     *
     * @param pwd
     */
    private void checkAndSubmit(String pwd) {
        //提交验证密码
        if (TextUtils.isEmpty(pwd)) {
            showErrorMessage(getResources().getString(R.string.aas_string_user_alter_pwd_empty_oldpwd));
            return;
        } else if (pwd.length() < 6) {
            showErrorMessage(getResources().getString(R.string.aas_string_user_alter_pwd_length));
            return;
        } else if (!Pattern.matches(Constants.PATTERN_PASSWORD, pwd)) {
            showErrorMessage(getResources().getString(R.string.aas_string_user_alter_pwd_format_error));
            return;
        }

        // Without an account user, a toast is shown and nothing is sent; the loading view has not
        // been shown yet, so there is nothing to undo.
        final LoginUser loginUser = LoginUserManager.getAccountLoginUser();
        if (loginUser == null) {
            Toast.makeText(this, getResources().getString(R.string.ass_accountuser_overdue), Toast.LENGTH_SHORT).show();
            return;
        }
        String userName = loginUser.findAccountByMode(2).accountName;
        // Only the Md5Utils digest of the password is passed to the login request, never the raw
        // text.
        String pwdMd5 = Md5Utils.textOfMd5(pwd);
        URLConstant.getAccountLoginApi(userName, pwdMd5);

        // Hidden again on both the fail and success paths of the callback below.
        showLoadingUI();

        LoginRequest.accountLogin(userName, pwdMd5, new LoginRequestCallback<TokenRequestResult>() {
            @Override
            public void onFail(Throwable th, int code) {
                // The callback's code is mapped to a string resource through
                // AASErrors.getLoginErrorMessge.
                showErrorMessage(getResources().getString(AASErrors.getLoginErrorMessge(code)));
                hideLoadingUI();
            }

            @Override
            public void onSuccess(TokenRequestResult result) {
                // The login is stored first, and the mode-2 account is then read back from the
                // returned user, so the verify-email fields land on the stored account object.
                Account userLoginAccount =
                        LoginUserManager.onAccountLoginSuccess(2, result.getGgid(), result.getSignedRequest(), result.getAtoken()).findAccountByMode(2);
                userLoginAccount.isVerifiedEmail = result.isVerifiedEmail();
                userLoginAccount.verifyEmail = result.getVerifyEmail();
                // The next screen starts before finish(), so leaving this screen leads into email
                // verification instead of back to the caller.
                goToVerifyEmail(result.getGgid());
                hideLoadingUI();

                finish();
            }
        });
    }

    private void showLoadingUI() {
        Runnable runner = new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.aas_loading_layout).setVisibility(View.VISIBLE);
            }
        };
        ThreadHelper.runOnMainThread(runner);
    }

    private void hideLoadingUI() {
        Runnable runner = new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.aas_loading_layout).setVisibility(View.GONE);
            }
        };
        ThreadHelper.runOnMainThread(runner);
    }

    private void showErrorMessage(final String message) {
        ThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mMessgeText.setText(message);
                findViewById(R.id.aas_error_layout).setVisibility(View.VISIBLE);
            }
        });
        ThreadHelper.removeOnWorkThread(mHideErrorMessageRunnable);
        ThreadHelper.runOnWorkThread(mHideErrorMessageRunnable, Constants.AUTO_CLOSE_ERROR_LAYOUT_MILLS);
    }

    private void hideErrorMessage() {
        Runnable runner = new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.aas_error_layout).setVisibility(View.GONE);
            }
        };
        ThreadHelper.runOnMainThread(runner);
    }

    private static void requestToDataJsonObject(String response, LoginRequestCallback<String> loginRequestCallback) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean succ = jsonObject.optBoolean("success");
            int code = jsonObject.optInt("code");
            if (succ) {
                JSONObject goodObject = null;
                JSONObject dataObject = jsonObject.getJSONObject("data");
                if (dataObject != null) {
                    goodObject = dataObject.getJSONObject("gameGuest");
                }
                if (goodObject != null) {
                    loginRequestCallback.onSuccess(goodObject.getString("gameGuestId"));
                } else {
                    loginRequestCallback.onFail(new Throwable(jsonObject.optString("message")), code);
                }
            } else {
                loginRequestCallback.onFail(new Throwable(jsonObject.optString("message")), code);
            }
        } catch (Throwable e) {
            Log.i("wan ", "requestToDataJsonObject: ");
            loginRequestCallback.onFail(e, -100);
        }
    }
}

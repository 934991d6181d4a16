/*
 * Lets the signed-in account user submit an email address for verification. On creation it reads
 * ggid from the launching intent, prefills the editor from the active account, and wires both the
 * submit button and the keyboard Done action to checkAndSubmit. checkAndSubmit validates the
 * address locally, builds the verify URL from the mode-2 account name, ggid, the typed address and
 * LoginCenter.getGaid(), then posts it. requestToDataJsonObject turns the JSON reply into
 * onSuccess or onFail. Loading and error views are toggled on the main thread through
 * ThreadHelper, and one shared runnable hides the error banner after a delay.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbenix.sdk.account.R;
import com.fenbenix.sdk.account.base.AASErrors;
import com.fenbenix.sdk.account.base.Constants;
import com.fenbenix.sdk.account.base.utils.LogUtils;
import com.fenbenix.sdk.account.base.utils.ThreadHelper;
import com.fenbenix.sdk.account.base.utils.Utils;
import com.fenbenix.sdk.account.business.LoginCenter;
import com.fenbenix.sdk.account.business.LoginRequestCallback;
import com.fenbenix.sdk.account.data.user.Account;
import com.fenbenix.sdk.account.data.user.LoginUserManager;
import com.fenbenix.sdk.account.request.HttpCallback;
import com.fenbenix.sdk.account.request.HttpRequest;
import com.fenbenix.sdk.account.request.URLConstant;

import org.json.JSONObject;

public class AccountUserVerifyEmailActivity extends BaseActivity{
    private EditText mEditText;  //邮箱
    private Button mUserSubmitPwd;
    private ImageButton mTitleBack;


    private View mErrorLayout;
    private TextView mMessgeText;
    private View mMessgeClose;

    /**
     * One shared instance, so showErrorMessage can cancel a pending auto-hide before scheduling a
     * new one; a new Runnable built on each call could not be removed.
     */
    private Runnable mHideErrorMessageRunnable = new Runnable() {
        @Override
        public void run() {
            hideErrorMessage();
        }
    };
    /**
     * Set by AccountUserVerifyPwdActivity.goToVerifyEmail and handed to URLConstant.getVerifyemail
     * unchanged; it is null if the launcher did not put a "ggid" extra.
     */
    private String ggid;

    @Override
    public void parseIntentData(Intent intent) {
        super.parseIntentData(intent);
        // Reads getIntent() rather than the parameter; BaseActivity passes getIntent() here, so
        // both refer to the same intent.
        ggid = getIntent().getStringExtra("ggid");
    }

    @Override
    public int getLayoutId() {
        return R.layout.aas_activity_user_verify_email;
    }


    public void initView() {
        mEditText = (EditText) findViewById(R.id.aas_editor_email);
        // Prefill priority: a non-empty nickname wins over verifyEmail. With no active user or
        // account, or with both fields empty, the editor starts empty.
        String value = "";
        if (LoginUserManager.getCurrentActiveLoginUser() != null) {
            Account activedAccount = LoginUserManager.getCurrentActiveLoginUser().findActivedAccount();

            if (activedAccount != null){
                if (!TextUtils.isEmpty((activedAccount.nickname))) {
                    value = activedAccount.nickname;

                }else if (!TextUtils.isEmpty((activedAccount.verifyEmail))) {
                    value =  activedAccount.verifyEmail;
                }
            }
        }

        mEditText.setText(value);

        mUserSubmitPwd = (Button) findViewById(R.id.aas_fragment_user_submit_pwd_btn);
        mTitleBack = (ImageButton) findViewById(R.id.aas_user_manager_title_back);
        mErrorLayout = findViewById(R.id.aas_error_layout);
        //清空
        ImageView cleatEdit = findViewById(R.id.iv_editor_email_clear);
        cleatEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.setText("");
            }
        });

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
                final String userName = mEditText.getText().toString();
                checkAndSubmit(userName);
            }
        });

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action submits. Returning false lets the editor still run its
                // default handling for the action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    final String userName = mEditText.getText().toString();
                    checkAndSubmit(userName);
                }
                return false;
            }
        });
        // 退出事件
        mTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountUserVerifyEmailActivity.this.finish();
            }
        });
    }

    /**
     * 提交验证邮箱
     *
     * @param userName
     */
    private void checkAndSubmit(String userName) {
        // Checks run in order, and each failure shows its own message and stops: an empty field
        // gives the "enter email" tip, then Utils.checkEmailValid checks the format. For example,
        // "" never reaches the format check.
        if (TextUtils.isEmpty(userName)) {
            showErrorMessage(getResources().getString(R.string.aas_string_user_lookup_email_tip));
            return;
        }else if (!Utils.checkEmailValid(userName)) {
            showErrorMessage(getResources().getString(R.string.aas_string_user_lookup_email_wrong_tip));
            return;
        }
        // Requires a logged-in account user whose mode-2 account has a non-empty name. Otherwise
        // the message for lookup error 30001 is shown and no request is sent.
        if (LoginUserManager.getAccountLoginUser()==null||LoginUserManager.getAccountLoginUser().findAccountByMode(2)==null||TextUtils.isEmpty(LoginUserManager.getAccountLoginUser().findAccountByMode(2).accountName)){
            showErrorMessage(getResources().getString(AASErrors.getLookupPwdErrorMessage(30001)));
            return;
        }
        String verifyEmail = URLConstant.getVerifyemail(LoginUserManager.getAccountLoginUser().findAccountByMode(2).accountName,ggid, userName, LoginCenter.getGaid());
        LogUtils.i("verifyEmail  is "+verifyEmail);

        // Every path after this point hides the loading view: the network-failure branch does it
        // directly, and the response branch does it in finally.
        showLoadingUI();

        HttpRequest.requestHttpByPost(verifyEmail, null, new HttpCallback<String>() {
            @Override
            public void onResponedFail(Throwable t, int strResId) {
                // Transport failures ignore t and strResId and always show the message for login
                // error -102.
                showErrorMessage(getResources().getString(AASErrors.getLoginErrorMessge(-102)));
                hideLoadingUI();

            }

            @Override
            public void onResponseSuccess(String responseBody) {
                LogUtils.i("HttpBusiness verifyEmail result is " + responseBody);
                try {
                    // The reply is parsed synchronously inside this callback, so the hideLoadingUI
                    // in finally runs after onSuccess or onFail has returned.
                    requestToDataJsonObject(responseBody,  new LoginRequestCallback<String>(){

                        @Override
                        public void onFail(Throwable th, int code) {
                            // A reply with success false shows the server's "message" text in the
                            // banner.
                            showErrorMessage(th.getMessage());
                        }

                        @Override
                        public void onSuccess(String successResult) {

                            Utils.showToastTip(AccountUserVerifyEmailActivity.this, getResources().getString(R.string.aas_string_user_bind_email_sended), false);
                            // Blocks further submits once the mail is sent; nothing in this class
                            // makes the button clickable again.
                            mUserSubmitPwd.setClickable(false);
                            ThreadHelper.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    mUserSubmitPwd.setText(getResources().getString(R.string.aas_string_user_bind_email_sended));
                                    mUserSubmitPwd.setBackgroundDrawable(getResources().getDrawable(R.drawable.aas_button_oval_gray));

                                }
                            });

                        }
                    });

                } catch (Throwable e) {
                    // Reached only if onFail itself throws, because requestToDataJsonObject
                    // catches every other throwable, including one thrown from onSuccess.
                    showErrorMessage(getResources().getString(AASErrors.getLoginErrorMessge(-100)));
                } finally {
                    hideLoadingUI();
                }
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

    /**
     * The banner is shown on the main thread, and the auto-hide is rescheduled on the work thread.
     * Removing the runnable and posting it again restarts the timer: two errors one second apart
     * stay visible for AUTO_CLOSE_ERROR_LAYOUT_MILLS after the second one.
     */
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

    /**
     * Posts to the main thread, so both the delayed work-thread runnable and the close button can
     * call it.
     */
    private void hideErrorMessage() {
        Runnable runner = new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.aas_error_layout).setVisibility(View.GONE);
            }
        };
        ThreadHelper.runOnMainThread(runner);
    }

    /**
     * Reads only "success". If true, onSuccess receives the literal "success". If false, onFail
     * receives the reply's "message" with code 0. A parse error, or anything thrown by onSuccess,
     * calls onFail with code -100.
     */
    private static void requestToDataJsonObject( String response, LoginRequestCallback<String> loginRequestCallback) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean succ = jsonObject.optBoolean("success");
            if (succ) {
                loginRequestCallback.onSuccess("success");

            } else {
                loginRequestCallback.onFail(new Throwable(jsonObject.optString("message")), 0);
            }
        } catch (Throwable e) {
            Log.i("wan ", "requestToDataJsonObject: ");
            loginRequestCallback.onFail(e, -100);
        }
    }
}

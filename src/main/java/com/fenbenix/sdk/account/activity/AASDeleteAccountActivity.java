/*
 * Screen for deleting the current account. initView logs the page view and shows the title and
 * ggid from the launching intent's extras. submitDeleteAccount asks for confirmation and then
 * calls LoginRequest.deleteAccount. Its callbacks move to the UI thread, hide the loading layer,
 * notify LoginCenter.sDeleteAccountCallback and show a result dialog whose button finishes the
 * screen. On success the local account users are cleared, the user manager is flagged for refresh
 * and Facebook is logged out. giveUpDelAccount and submitDeleteAccount take a View, the signature
 * of an onClick handler.
 */
package com.fenbenix.sdk.account.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenbenix.sdk.account.AASDeleteAccountCallback;
import com.fenbenix.sdk.account.R;
import com.fenbenix.sdk.account.analysis.AccountLog;
import com.fenbenix.sdk.account.business.LoginCenter;
import com.fenbenix.sdk.account.business.LoginRequest;
import com.fenbenix.sdk.account.business.LoginRequestCallback;
import com.fenbenix.sdk.account.data.user.LoginUser;
import com.fenbenix.sdk.account.data.user.LoginUserManager;

/**
 * 注销用户账号Activity
 */
public class AASDeleteAccountActivity extends BaseActivity {

    private ImageButton titileBackBtn;
    private TextView aas_user_common_title_textview;
    TextView mTvAccountId;

    @Override
    public int getLayoutId() {
        return R.layout.aas_activity_deleteaccount;
    }

    @Override
    public void initView() {
        AccountLog.logUserDelAccountPage();
        this.aas_user_common_title_textview = (TextView) findViewById(R.id.aas_user_common_title_textview);
        this.mTvAccountId = (TextView) findViewById(R.id.aas_tv_user_id);
        this.titileBackBtn = (ImageButton) findViewById(R.id.aas_user_manager_title_back);
        // getExtras() is dereferenced directly, so the intent must carry extras; missing keys fall
        // back to empty strings.
        String title = getIntent().getExtras().getString("title", "");
        String ggid = getIntent().getExtras().getString("ggid", "");
        aas_user_common_title_textview.setText(title);
        this.mTvAccountId.setText(getString(R.string.aas_string_usermanger_id, ggid));

        this.titileBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    public void giveUpDelAccount(View view) {
        // Logs mode -1 when no user is active.
        AccountLog.logUserDelAccountGiveUp(LoginUserManager.getCurrentActiveLoginUser() == null ? -1 : LoginUserManager.getCurrentActiveLoginUser().getLoginedMode());
        finish();
    }

    public void submitDeleteAccount(View view) {
        if (LoginUserManager.getCurrentActiveLoginUser() != null) {
            AccountLog.logUserDelAccountConfirm(LoginUserManager.getCurrentActiveLoginUser().getLoginedMode());
        }
        //是否注销弹窗Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.aas_string_delete_account));
        builder.setMessage(getString(R.string.aas_string_delete_account_confirm));
        builder.setPositiveButton(getString(R.string.aas_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Requires an active user when the dialog is confirmed, since
                        // getLoginedMode is called on it directly.
                        AccountLog.logUserDelAccountConfirmAgain(LoginUserManager.getCurrentActiveLoginUser().getLoginedMode());
                        showLoadingUI();
                        LoginRequest.deleteAccount(new LoginRequestCallback<String>() {
                            @Override
                            public void onFail(final Throwable e, final int code) {
                                // Posted to the UI thread so that the dialog, the loading layer
                                // and the host callback run there, whichever thread the request
                                // answers on.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoadingUI();
                                        AASDeleteAccountCallback deleteAccountCallback = LoginCenter.sDeleteAccountCallback;
                                        if (null != deleteAccountCallback) {
                                            // A null Throwable becomes an empty message for the
                                            // host.
                                            deleteAccountCallback.onDeleteAccountFailed(code, null == e ? "" : e.getMessage());
                                        }
                                        showDeleteResultDialog(false);
                                    }
                                });
                            }

                            @Override
                            public void onSuccess(String s) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoadingUI();
                                        // The ggid and mode are read before clearAccountUsers
                                        // below, so the host callback can still report the deleted
                                        // account.
                                        LoginUser user = LoginUserManager.getCurrentActiveLoginUser();
                                        String ggid = user.ggid;
                                        int lastLoginMode = user.getLoginedMode();
                                        AASDeleteAccountCallback deleteAccountCallback = LoginCenter.sDeleteAccountCallback;
                                        if (null != deleteAccountCallback)
                                            deleteAccountCallback.onDeleteAccountSuccess(ggid, lastLoginMode);

                                        LoginUserManager.clearAccountUsers();
                                        // Tells the user center to refresh, because its account
                                        // list no longer matches the cleared users.
                                        LoginCenter.setFreshUserManagerUI(true);
                                        LoginRequest.facebookLogout(AASDeleteAccountActivity.this);

                                        showDeleteResultDialog(true);
                                    }
                                });
                            }
                        });
                    }
                });
        builder.setNegativeButton(getString(R.string.aas_string_giveup_delete_account),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Both outcomes finish the activity when the button is pressed; only the message and the
     * button label differ.
     */
    private void showDeleteResultDialog(boolean success) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(success ? R.string.aas_string_giveup_delete_succeed : R.string.aas_string_giveup_delete_fail));
        builder.setPositiveButton(getString(success ? R.string.aas_confirm : R.string.aas_string_giveup_delete_back_usercenter),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void hideLoadingUI() {
        // Wrapped in runOnUiThread so the overlay can be toggled from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.aas_loading_layout).setVisibility(View.GONE);
            }
        });

    }

    private void showLoadingUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.aas_loading_layout).setVisibility(View.VISIBLE);
            }
        });

    }
}

/*
 * Base of the login and register tabs. A subclass inflates its own layout, calls initView to bind
 * the shared form views, and calls checkInputValid before acting on the action button. Error
 * messages and the forgot-password and protocol links go to the host activity through
 * AccountLoginListener. The action button's click is left to the subclass, since onClick here
 * handles only the two links.
 */
package com.fenbenix.sdk.account.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenbenix.sdk.account.R;
import com.fenbenix.sdk.account.base.Constants;
import com.fenbenix.sdk.account.base.utils.Utils;
import com.fenbenix.sdk.account.listener.AccountLoginListener;

import java.util.regex.Pattern;

/**
 * The email and password form shared by the login and register tabs; the hosting activity is the
 * AccountLoginListener that gets its actions.
 */
public abstract class AccountBaseSubFragment extends Fragment implements View.OnClickListener {
    protected AccountLoginListener mLoginListener;
    protected EditText mInputEmail;
    protected EditText mInputPassword;
    protected String mPassword;
    protected TextView mActionButton;
    protected View mForgotPassword;
    protected View mProtocolLayout;
    protected ImageView mTrangleIv;
    protected int mSubFragmentType;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not an AccountLoginListener leaves the listener null. Then errors are not
        // shown and the links do nothing.
        if (context instanceof AccountLoginListener) {
            mLoginListener = (AccountLoginListener) context;
        }
    }

    /**
     * Must run after inflation, and the subclass layout must contain these ids: the three
     * clickable views are used without null checks.
     */
    protected void initView(View view) {
        mInputEmail = view.findViewById(R.id.aas_sub_email);
        mInputPassword = view.findViewById(R.id.aas_sub_password);
        mActionButton = view.findViewById(R.id.sub_submit_btn);
        mForgotPassword = view.findViewById(R.id.aas_sub_forgot_pwd);
        mProtocolLayout = view.findViewById(R.id.aas_sub_protocol);
        mTrangleIv = view.findViewById(R.id.aas_sub_triangle);
        // The fragment listens to all three views. A subclass overrides onClick for the action
        // button and can call super for the links.
        mActionButton.setOnClickListener(this);
        mForgotPassword.setOnClickListener(this);
        mProtocolLayout.setOnClickListener(this);
    }

    /** Checks the email and the password; a fault is shown through the listener. */
    protected boolean checkInputValid() {
        // mPassword keeps the untrimmed password for the subclass to submit; only the email is
        // trimmed.
        mPassword = mInputPassword.getText().toString();
        int error = 0;
        // Checks run in order and stop at the first fault. Example: a valid email with the
        // password abc12 (5 characters) fails the length check, so only that message is shown.
        if (!Utils.checkEmailValid(mInputEmail.getText().toString().trim())) {
            error = R.string.aas_string_user_lookup_email_wrong_tip;
        } else if (TextUtils.isEmpty(mPassword)) {
            error = R.string.aas_string_user_alter_pwd_empty_oldpwd;
        } else if (mPassword.length() < 6) {
            error = R.string.aas_string_user_alter_pwd_length;
        } else if (!Pattern.matches(Constants.PATTERN_PASSWORD, mPassword)) {
            error = R.string.aas_string_user_alter_pwd_format_error;
        }
        if (error != 0 && mLoginListener != null) {
            mLoginListener.onLoginErrorOccured(getString(error));
        }
        // Returns false on any fault, even when no listener was there to show it.
        return error == 0;
    }

    @Override
    public void onClick(View v) {
        if (mLoginListener == null) {
            return;
        }
        if (v.getId() == R.id.aas_sub_forgot_pwd) {
            mLoginListener.onForgotPasswordClicked();
        } else if (v.getId() == R.id.aas_sub_protocol) {
            mLoginListener.onReadProtocolClicked();
        }
    }
}

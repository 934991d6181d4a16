/*
 * Shows one email field, filled in with the active user's email account name, and sends it to
 * LoginRequest.retrievePassword after local checks. Every outcome, whether from the local checks
 * or from the server, is written to one result line. Nothing navigates away after sending.
 */
package com.fenbenix.sdk.account.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenbenix.sdk.account.R;
import com.fenbenix.sdk.account.base.AASErrors;
import com.fenbenix.sdk.account.base.utils.Utils;
import com.fenbenix.sdk.account.business.LoginRequest;
import com.fenbenix.sdk.account.business.LoginRequestCallback;
import com.fenbenix.sdk.account.data.user.LoginUser;
import com.fenbenix.sdk.account.data.user.LoginUserManager;

/**
 * Password lookup: the server mails a new password to the email verified for the account.
 */
public class UserLookupPwdFragment extends BaseFragment {
    private TextView mResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.aas_fragment_user_lookup_pwd, container, false);
        ((TextView) root.findViewById(R.id.aas_user_common_title_textview)).setText(R.string.aas_string_lookup_pwd);
        root.findViewById(R.id.aas_user_manager_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole hosting activity rather than popping a fragment.
                getActivity().finish();
            }
        });
        final EditText account = root.findViewById(R.id.aas_lookup_pwd_account);
        LoginUser user = LoginUserManager.getAccountLoginUser();
        // getAccountLoginUser returns a user only when it has an email account, so the mode-2
        // lookup below is non-null.
        if (user != null) {
            account.setText(user.findAccountByMode(2).accountName);
        }
        mResult = root.findViewById(R.id.aas_lookup_pwd_result);
        root.findViewById(R.id.aas_lookup_pwd_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed before the checks, so spaces alone count as empty.
                submit(account.getText().toString().trim());
            }
        });
        return root;
    }

    private void submit(String name) {
        // Empty input and a malformed email each get their own tip, and no request is sent.
        if (name.isEmpty()) {
            showResult(getString(R.string.aas_string_user_lookup_email_tip));
            return;
        } else if (!Utils.checkEmailValid(name)) {
            showResult(getString(R.string.aas_string_user_lookup_email_wrong_tip));
            return;
        }
        // The text is resolved now, while the fragment is attached, because the callback may
        // arrive after it has left.
        final String sent = getString(R.string.aas_string_user_lookup_pwd_sended);
        LoginRequest.retrievePassword(name, new LoginRequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                showResult(sent);
            }

            @Override
            public void onFail(Throwable throwable, int code) {
                // Uses the view's context instead of the fragment's, so the text still resolves
                // after detach. AASErrors picks the message from the server's code.
                showResult(mResult.getContext().getString(AASErrors.getLookupPwdErrorMessage(code)));
            }
        });
    }

    private void showResult(final String message) {
        // Posting to the view moves the update onto the UI thread, whatever thread the callback
        // runs on.
        mResult.post(new Runnable() {
            @Override
            public void run() {
                mResult.setText(message);
            }
        });
    }
}

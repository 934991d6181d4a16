/*
 * Builds the registration variant of the same sub-form layout: it sets the registration button
 * text, hides the forgot-password link and the history triangle, and shows the protocol section. A
 * submit click forwards the email and password to the listener's registration callback once the
 * base input check passes.
 */
package com.fenbenix.sdk.account.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbenix.sdk.account.R;
import com.fenbenix.sdk.account.base.Constants;

public class AccountRegistSubFragment extends AccountBaseSubFragment {

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (mLoginListener == null) {
            return;
        }
        if (id == R.id.sub_submit_btn) {
            if (checkInputValid()) {
                // The password comes from the base class's mPassword field, not from a view.
                mLoginListener.onAccountRegistClicked(mInputEmail.getText().toString(), mPassword);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This type marks the shared layout as the registration form.
        mSubFragmentType = Constants.SUB_FRAGMENT_TYPE_REGIST;
        View view = inflater.inflate(R.layout.aas_fragment_login_sub, container, false);
        super.initView(view);
        //set action button text
        mActionButton.setText(getString(R.string.aas_string_action_regist));
        //set forgot password visibility
        mForgotPassword.setVisibility(View.GONE);
        //show protocol layout
        mProtocolLayout.setVisibility(View.VISIBLE);

        //hide triangle
        mTrangleIv.setVisibility(View.GONE);
        return view;
    }
}

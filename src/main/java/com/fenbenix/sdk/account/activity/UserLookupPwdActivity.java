/*
 * Hosts the password-lookup fragment and gives it first claim on the back key. onKeyUp returns
 * true and skips default handling when the fragment's onBackKeyDown reports that it handled the
 * key. Otherwise the key falls through to BaseEditorActivity.
 */
package com.fenbenix.sdk.account.activity;

import android.view.KeyEvent;

import com.fenbenix.sdk.account.R;
import com.fenbenix.sdk.account.fragment.BaseFragment;

public class UserLookupPwdActivity extends BaseEditorActivity {
    private BaseFragment baseFragment;
    @Override
    public int getLayoutId() {
        return R.layout.aas_activity_user_lookup_pwd_layout;
    }

    @Override
    public void initView() {
        baseFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.aas_fragment_user_lookup_pwd);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && baseFragment != null && baseFragment.onBackKeyDown()) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

}

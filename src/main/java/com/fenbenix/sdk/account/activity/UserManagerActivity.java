/*
 * Hosts the user-center root fragment and lets it handle back presses and activity results. Before
 * the intent is parsed, it gives LoginCenter the application context if none is set. When
 * destroyed, it notifies the close callback registered with LoginCenter. Its login success and
 * failure callbacks do nothing.
 */
package com.fenbenix.sdk.account.activity;

import android.content.Intent;
import android.view.KeyEvent;

import com.fenbenix.sdk.account.R;
import com.fenbenix.sdk.account.business.LoginCenter;
import com.fenbenix.sdk.account.data.user.LoginUser;
import com.fenbenix.sdk.account.fragment.BaseFragment;

public class UserManagerActivity extends BaseEditorActivity implements AccountLoginInterface {
    private BaseFragment baseFragment;
    private static final String TAG = "AccountLoginSdk_";

    @Override
    public int getLayoutId() {
        return R.layout.aas_activity_user_manager_layout;
    }

    @Override
    public void initView() {
        baseFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.aas_fragment_user_root);
    }

    @Override
    public void parseIntentData(Intent intent) {
        // Runs first in BaseActivity's onCreate order, so the context is set before the layout is
        // inflated and before initView.
        if(LoginCenter.getContext() ==null) {
            LoginCenter.resetContext(getApplicationContext());
        }
        super.parseIntentData(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the root fragment, and super.onActivityResult is not called.
        baseFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A back key the fragment reports as handled is consumed here; any other key goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && baseFragment != null && baseFragment.onBackKeyDown()) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Runs on every destroy, including when Android recreates the activity after a
        // configuration change.
        if (LoginCenter.getAasCloseUserCenterCallBack() != null) {
            LoginCenter.getAasCloseUserCenterCallBack().onClosed();
        }
        super.onDestroy();
    }

    @Override
    public void onUserLoginSuccessed(LoginUser loginUser) {

    }

    @Override
    public void onUserLoginFailed(int code) {

    }



    @Override
    protected void onResume() {
        super.onResume();
    }
}

/*
 * Fixes the creation order every account screen follows: read the intent, apply DisplayUtil
 * defaults, inflate getLayoutId(), read saved state, then call initView(). initView runs after
 * setContentView, so subclass findViewById calls find their views. Both parse hooks do nothing by
 * default.
 */
package com.fenbenix.sdk.account.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenbenix.sdk.account.utils.DisplayUtil;

public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntentData(getIntent());
        DisplayUtil.setDefaultDisplay(this);
        setContentView(getLayoutId());
        parseSavedInstanceStateData(savedInstanceState);
        initView();
    }

    public void parseIntentData(Intent intent) {

    }

    public void parseSavedInstanceStateData(Bundle savedInstanceState) {

    }
}

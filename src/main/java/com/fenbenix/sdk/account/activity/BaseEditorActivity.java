package com.fenbenix.sdk.account.activity;

/**
 * A screen whose content is one fragment with input fields.
 */
public abstract class BaseEditorActivity extends BaseActivity {
}

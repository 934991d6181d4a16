/*
 * Creates the preferences helper when it is first needed, and turns error codes or texts into
 * short toasts that always run on the UI thread.
 */
package com.zaldavan.sdk.cservice.activity;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldavan.sdk.cservice.base.CSSErrors;
import com.zaldavan.sdk.cservice.base.utils.ToastUtil;

/**
 * Base of the SDK's screens: its preferences and error toasts. showError may be called from any
 * thread.
 */
public class BaseActivity extends AppCompatActivity {
    protected SpHelper spHelper;

    /**
     * Subclasses call this before using spHelper. It builds the helper once, from the application
     * context, so the helper holds no reference to this activity.
     */
    protected void checkSpHelper() {
        if (spHelper == null) {
            spHelper = new SpHelper(getApplicationContext());
        }
    }

    /**
     * CSSErrors maps the code to a string resource, which is then shown like any other text.
     */
    public void showError(final int code) {
        showError(getString(CSSErrors.getErrorMessage(code)));
    }

    public void showError(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // String.valueOf shows a null message as the text "null" instead of failing.
                ToastUtil.showToastTip(getApplicationContext(), String.valueOf(msg), false);
            }
        });
    }

    /** The SDK's own preferences. */
    public static class SpHelper {
        private final SharedPreferences prefs;

        SpHelper(Context context) {
            prefs = context.getSharedPreferences("cssdk", Context.MODE_PRIVATE);
        }

        public boolean getBooleanWithDefault(String key, boolean defValue) {
            return prefs.getBoolean(key, defValue);
        }

        public void putBoolean(String key, boolean value) {
            // apply writes to disk in the background, but getBooleanWithDefault sees the new value
            // at once.
            prefs.edit().putBoolean(key, value).apply();
        }
    }
}

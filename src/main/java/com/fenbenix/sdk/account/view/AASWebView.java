/*
 * A plain WebView subclass that has only the constructor layout inflation uses, so it can be
 * declared in XML.
 */
package com.fenbenix.sdk.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView the document pages show in.
 */
public class AASWebView extends WebView {
    public AASWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

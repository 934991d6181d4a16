/*
 * Reuses the text message screen's loading, error handling and read result. It changes only the
 * layout and renders the content as HTML in a WebView.
 */
package com.zaldavan.sdk.cservice.activity;

import android.webkit.WebView;

import com.zaldavan.sdk.R;
import com.zaldavan.sdk.cservice.data.SystemMsgDetailEntity;

/** An HTML system message, shown in a web view; read once shown, as a text one. */
public class CssWebExplorerActivity extends SystemMsgDetailActvity {

    @Override
    public int getLayoutId() {
        return R.layout.css_activity_webexplorer;
    }

    @Override
    protected void showMessage(SystemMsgDetailEntity detail) {
        // The message's own title replaces the heading that initView set from the intent's name.
        showTitleName(true, detail.title);
        ((WebView) findViewById(R.id.css_web)).loadDataWithBaseURL(null, detail.content, "text/html", "UTF-8", null);
    }
}

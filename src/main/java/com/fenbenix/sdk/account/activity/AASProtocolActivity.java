/*
 * Shows a web page whose title and URL come from intent extras, with JavaScript enabled and a
 * loading layer until the first page finishes. After that first load the WebViewClient is
 * replaced, so each later link opens through an external VIEW intent instead of inside the view.
 * Back, from the title button or the system key, first walks the web history and then destroys the
 * WebView before finishing.
 */
package com.fenbenix.sdk.account.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenbenix.sdk.account.R;
import com.fenbenix.sdk.account.view.AASWebView;

public class AASProtocolActivity extends BaseActivity {

    private TextView aas_user_common_title_textview;
    private ImageButton titileBackBtn;
    AASWebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.aas_activity_protocol;
    }

    @Override
    public void initView() {
        this.aas_user_common_title_textview = (TextView) findViewById(R.id.aas_user_common_title_textview);
        this.titileBackBtn = (ImageButton) findViewById(R.id.aas_user_manager_title_back);
        String title = getIntent().getExtras().getString("title", "");
        String url = getIntent().getExtras().getString("webUrl", "");
        this.showLoadingUI();
        aas_user_common_title_textview.setText(title);
        webView = (AASWebView) findViewById(R.id.aas_protocol_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Until the first page finishes no URL override is set, so redirects during the initial
        // load stay inside the WebView.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoadingUI();
                // 首页加载完成后，后续链接交给外部浏览器打开
                webView.setWebViewClient(new WebViewClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, String s) {

                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(s));
                        // The browser application id extra lets a browser reuse one window for
                        // this app's links.
                        intent.putExtra("com.android.browser.application_id", getPackageName());
                            startActivity(intent);
                        // Returning true keeps the WebView from also loading the URL itself.
                        return true;
                    }
                });
            }
        });
        webView.loadUrl(url);
        this.titileBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    // The view is emptied and destroyed before finish, so it must not be used
                    // afterwards.
                    webView.removeAllViews();
                    webView.destroy();
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Goes back in the page history first; only on the first page does back close the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            webView.removeAllViews();
            webView.destroy();
            finish();
        }
    }

    private void hideLoadingUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.aas_loading_layout).setVisibility(View.GONE);
            }
        });

    }

    private void showLoadingUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.aas_loading_layout).setVisibility(View.VISIBLE);
            }
        });

    }
}

/*
 * Shows a web page whose URL and toolbar title come from the launching intent's "data" and "title"
 * extras, with JavaScript enabled. A WebViewClient keeps link navigation inside the same WebView,
 * sends mailto links to the mail helper and drives the swipe-refresh spinner from page start and
 * finish. Pulling to refresh reloads the starting URL. The back key walks the page history, except
 * when the screen was opened on one of two fixed pages.
 */
package com.prilevio.app.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prilevio.app.R;
import com.prilevio.app.api.ApiUrls;
import com.prilevio.app.utils.KeyboardUtils;

public class WebViewActivity extends BaseActivity {

    /**
     * Starting URL from the intent. Refresh and the back-key check both use it, not the page
     * currently shown.
     */
    private String url;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_webview);
        toolbar.setNavigationIcon(R.mipmap.btn_back);

        url = getIntent().getStringExtra("data");
        setToolbarTitle(getIntent().getStringExtra("title"));
        webView = (WebView) findViewById(R.id.ac_web_view);
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);

        final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewById(R.id.ac_web_view_refresh_layout);
        refreshLayout.setColorSchemeColors(getThemeColor());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                refreshLayout.setRefreshing(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                refreshLayout.setRefreshing(false);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("mailto:")) {
                    KeyboardUtils.sendMail(WebViewActivity.this, url);
                    return true;
                }
                // The GDPR page gets its own title; onKeyDown restores the privacy policy title
                // when going back from it.
                if (url.equals(ApiUrls.GDPR_URL)) {
                    setToolbarTitle("GDPR");
                }
                view.loadUrl(url);
                return true;
            }
        });

        webView.loadUrl(url);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.loadUrl(url);
            }
        });
        // Consuming long clicks stops the WebView's default long-press handling, such as text
        // selection.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // these pages close on back instead of walking the web history
        if (ApiUrls.NO_BACK_URL.equals(url) || ApiUrls.NO_BACK_ALT_URL.equals(url)) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            // The check uses the page being left, before goBack changes it.
            if (ApiUrls.GDPR_URL.equals(webView.getUrl())) {
                setToolbarTitle(R.string.privacy_policy);
            }
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}

/*
 * Shows the FAQ page in a WebView and offers a feedback button that, after a confirm dialog, opens
 * a RongIM private chat with the id from AppUtils.serviceId(). The WebViewClient keeps ordinary
 * links inside the same WebView and hands mailto: links to KeyboardUtils.sendMail.
 */
package com.prilevio.app.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prilevio.app.R;
import com.prilevio.app.api.ApiUrls;
import com.prilevio.app.dialogs.kotlin.DialogBuilder;
import com.prilevio.app.utils.AppUtils;
import com.prilevio.app.utils.KeyboardUtils;

import io.rong.imkit.RongIM;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class FAQActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_faq);
        setBackNavigationIcon();
        setTitle(R.string.faq_feedback);
        webView = findViewById(R.id.ac_faq_web_view);
        webView.loadUrl(ApiUrls.FAQ_URL);
        WebSettings webSettings = webView.getSettings();
        // Wide viewport lets the page's viewport meta tag set its layout width; JavaScript is
        // enabled for the loaded page.
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        findViewById(R.id.ac_faq_feedback).setOnClickListener(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Both branches return true, so the system never opens its own handler; non-mail
                // links are loaded into this view instead.
                if (url.startsWith("mailto:")) {
                    KeyboardUtils.sendMail(FAQActivity.this, url);
                    return true;
                } else {
                    view.loadUrl(url);
                    return true;
                }
            }
        });
        webView.loadUrl(ApiUrls.FAQ_URL);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Shows the confirm dialog for any click that reaches this method, without checking the
        // view id. The chat starts only from the dialog's confirm callback, which must return
        // Unit.INSTANCE for the Kotlin function type.
        DialogBuilder.INSTANCE.confirm(this, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                RongIM.getInstance()
                        .startPrivateChat(FAQActivity.this, AppUtils.serviceId(), getString(R.string.feedback));
                return Unit.INSTANCE;
            }
        });
    }
}

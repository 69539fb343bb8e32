/*
 * Shows a blog category page in a WebView and opens any other link from it in WebViewActivity.
 * Pull-to-refresh reloads that page, and the refresh spinner follows page loading. The back key
 * steps back through the WebView's history before leaving the screen. The header image opens a
 * separate how-to page.
 */
package com.prilevio.app.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prilevio.app.R;

public class ShareSugarStoryActivity extends BaseActivity {

  private WebView webView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ac_share_sugar_story);
    setToolbarTitle(R.string.sugar_story);
    toolbar.setNavigationIcon(R.mipmap.btn_back);
    webView = (WebView) findViewById(R.id.ac_share_sugar_story_web_view);
    findViewById(R.id.ac_share_sugar_story_image).setOnClickListener(this);
    final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.ac_share_sugar_story_refresh_layout);
    swipeRefreshLayout.setColorSchemeColors(getThemeColor());
    // The client drives the spinner: it turns on when any page starts loading, including reloads
    // from a pull, and off when loading finishes.
    webView.setWebViewClient(new WebViewClient() {
      @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        swipeRefreshLayout.setRefreshing(true);
      }

      @Override public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        swipeRefreshLayout.setRefreshing(false);
      }

      @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only the category listing loads inside this WebView; any other link goes to
        // WebViewActivity with the URL as "data" plus a title, and returning true stops this
        // WebView from loading it.
        if (url.equals("http://app.example/blog/category/for-sugar-babies/sugar-story/")) {
          return super.shouldOverrideUrlLoading(view, url);
        }
        Intent intent = new Intent(ShareSugarStoryActivity.this, WebViewActivity.class);
        intent.putExtra("data", url);
        intent.putExtra("title", getString(R.string.sugar_stories));
        startActivity(intent);
        return true;
      }
    });
    webView.loadUrl("http://app.example/blog/category/for-sugar-babies/sugar-story/");
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        webView.loadUrl("http://app.example/blog/category/for-sugar-babies/sugar-story/");
      }
    });
    // Returning true consumes the long press, so the WebView's default long-press handling never
    // runs.
    webView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View v) {
        return true;
      }
    });
  }

  @Override public void onClick(View v) {
    if (v.getId() == R.id.ac_share_sugar_story_image) {
      Intent intent = new Intent(this, WebViewActivity.class);
      intent.putExtra("data", "http://203.0.113.10/web/sugarstory.html");
      intent.putExtra("title", getString(R.string.how_to_share_sugar_story));
      startActivity(intent);
    }
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back goes to the previous page while the WebView has history; otherwise the default key
    // handling applies.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
      webView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}

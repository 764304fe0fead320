/*
 * Loads the page named by the url extra into a WebView and puts the title extra in the toolbar.
 * onCreate first reads both extras, then builds the views that use the title, and loads the url
 * last, once the WebView exists.
 */
package com.ralsavia.oroictapp.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralsavia.oroictapp.R;

/**
 * Shows a page or link in a WebView; links tapped inside stay in it.
 */
public class CustomLinkAndPageActivity extends BaseActivity {
  private WebView webView;
  private String title, url;

  /**
   * Must run before initViews, which puts title in the toolbar.
   */
  private void initData() {
    title = getIntent().getStringExtra("title");
    url = getIntent().getStringExtra("url");
  }

  private void initViews() {
    setContentView(R.layout.activity_custom_link);
    webView = findViewById(R.id.webView);
    // Without a WebViewClient, tapped links would leave the app for a browser.
    webView.setWebViewClient(new WebViewClient());

    setupToolbar();
    setToolbarTitle(title);
    setupHomeButton();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initData();
    initViews();
    // Runs after initViews has found the WebView.
    webView.loadUrl(url);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}

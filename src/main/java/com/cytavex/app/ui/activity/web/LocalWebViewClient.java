/*
 * Keeps link navigation inside the same WebView: every requested URL is loaded into that view, and
 * the method reports the request as handled.
 */
package com.cytavex.app.ui.activity.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.jetbrains.annotations.Nullable;

/**
 * webView客户端
 */
public final class LocalWebViewClient extends WebViewClient {
  @Override
  public boolean shouldOverrideUrlLoading(@Nullable WebView view, @Nullable String url) {
    if (url != null && view != null) {
      view.loadUrl(url);
    }
    return true;
  }
}

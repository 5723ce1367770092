/*
 * Extends AgentWeb's WebViewClient: it logs each page start and leaves URL override decisions to
 * the library superclass.
 */
package com.cytavex.app.ui.activity.web;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.just.agentweb.WebViewClient;

import org.jetbrains.annotations.Nullable;

/**
 * webView客户端
 */
public final class YinsiWebViewClient extends WebViewClient {
  @Override
  public void onPageStarted(@Nullable WebView view, @Nullable String url, @Nullable Bitmap favicon) {
    // Logs instead of calling super.onPageStarted, so the superclass's page-start handling does
    // not run.
    Log.i("Info", "BaseWebActivity onPageStarted");
  }
  @Override
  public boolean shouldOverrideUrlLoading(@Nullable WebView view, @Nullable WebResourceRequest request) {
    return super.shouldOverrideUrlLoading(view, request);
  }
}

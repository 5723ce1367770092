/*
 * Overrides the progress and title callbacks only to pass them unchanged to AgentWeb's
 * WebChromeClient, so it behaves like the library's default client.
 */
package com.cytavex.app.ui.activity.web;

import android.webkit.WebView;

import com.just.agentweb.WebChromeClient;

import org.jetbrains.annotations.Nullable;

public final class YinsiWebChromeClient extends WebChromeClient {
  @Override
  public void onProgressChanged(@Nullable WebView view, int newProgress) {
    super.onProgressChanged(view, newProgress);
  }

  @Override
  public void onReceivedTitle(@Nullable WebView view, @Nullable String title) {
    super.onReceivedTitle(view, title);
  }
}

// Stand-in for AgentWeb's holder of its WebView (com.just.agentweb.WebCreator).
package com.just.agentweb;

import android.webkit.WebView;

public interface WebCreator {
    WebView getWebView();
}

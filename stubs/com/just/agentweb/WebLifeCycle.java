// Stand-in for AgentWeb's WebView lifecycle (com.just.agentweb.WebLifeCycle).
package com.just.agentweb;

public interface WebLifeCycle {
    /** Stops the page, takes the WebView out of its parent and destroys it. */
    void onDestroy();
}

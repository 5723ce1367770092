// Stand-in for AgentWeb's DefaultWebClient (com.just.agentweb.DefaultWebClient): only its choice of how links to other apps open.
package com.just.agentweb;

public final class DefaultWebClient {
    private DefaultWebClient() {
    }

    /** How a link that another app handles is opened: ASK asks the user first. */
    public enum OpenOtherPageWays {
        ASK
    }
}

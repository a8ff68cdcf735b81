/*
 * Stand-in for AgentWeb's com.just.agentweb.DefaultWebClient (library not served here): how links to other apps (non-web schemes) are opened.
 */
package com.just.agentweb;

public class DefaultWebClient {
    private DefaultWebClient() {
    }

    public enum OpenOtherPageWays {
        /** Open the other app at once. */
        DERECT,
        /** Ask the user first. */
        ASK,
        /** Never open other apps. */
        DISALLOW
    }
}

/*
 * Base class for a chain of handlers in which each subclass does its work in handleRequest and the
 * next handler is held in successor.
 */
package com.letv.android.client.commonlib.handler;

public abstract class ResponsibilityChainHandler {
    private static final String TAG = ResponsibilityChainHandler.class.getSimpleName();
    /**
     * Next handler in the chain; it stays null until setSuccessor is called, and subclasses may
     * read it directly.
     */
    protected ResponsibilityChainHandler successor;

    public abstract void handleRequest();

    public ResponsibilityChainHandler getSuccessor() {
        return successor;
    }

    public void setSuccessor(ResponsibilityChainHandler successor) {
        this.successor = successor;
    }

}

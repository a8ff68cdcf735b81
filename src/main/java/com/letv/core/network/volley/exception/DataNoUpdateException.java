package com.letv.core.network.volley.exception;

/**
 * The server answered that the data has not changed since the cached copy.
 */
public class DataNoUpdateException extends Exception {

    private static final long serialVersionUID = 1L;

    public DataNoUpdateException() {
        super();
    }

    public DataNoUpdateException(String message) {
        super(message);
    }
}

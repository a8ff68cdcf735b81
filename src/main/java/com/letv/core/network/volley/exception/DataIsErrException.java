package com.letv.core.network.volley.exception;

/**
 * The response carried an error status instead of data.
 */
public class DataIsErrException extends Exception {

    private static final long serialVersionUID = 1L;

    public DataIsErrException() {
        super();
    }

    public DataIsErrException(String message) {
        super(message);
    }
}

package com.letv.core.network.volley.exception;

/**
 * The response, or the part of it a parser reads, was empty.
 */
public class DataIsNullException extends Exception {

    private static final long serialVersionUID = 1L;

    public DataIsNullException() {
        super();
    }

    public DataIsNullException(String message) {
        super(message);
    }
}

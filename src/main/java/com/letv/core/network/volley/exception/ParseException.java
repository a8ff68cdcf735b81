package com.letv.core.network.volley.exception;

/**
 * The parser failed on well-formed JSON.
 */
public class ParseException extends Exception {

    private static final long serialVersionUID = 1L;

    public ParseException() {
        super();
    }

    public ParseException(String message) {
        super(message);
    }
}

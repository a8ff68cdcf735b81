package com.letv.core.network.volley.exception;

/**
 * The response text is not the JSON the parser expects.
 */
public class JsonCanNotParseException extends Exception {

    private static final long serialVersionUID = 1L;

    public JsonCanNotParseException() {
        super();
    }

    public JsonCanNotParseException(String message) {
        super(message);
    }
}

package com.letv.core.network.volley.exception;

/**
 * The server answered that the login token is missing or expired.
 */
public class TokenLoseException extends Exception {

    private static final long serialVersionUID = 1L;

    public TokenLoseException() {
        super();
    }

    public TokenLoseException(String message) {
        super(message);
    }
}

/*
 * Wraps a failed request outcome: the message and cause describe it, while state and httpCode let
 * a handler branch without parsing the text.
 */
package com.letv.core.network.volley;

/**
 * A failed network response, as OnEntryResponse.onFailure receives it.
 */
public class VolleyError extends Exception {

    private static final long serialVersionUID = 1L;

    public final VolleyResponse.NetworkResponseState state;
    public final int httpCode;

    public VolleyError(String message, Throwable cause, VolleyResponse.NetworkResponseState state, int httpCode) {
        super(message, cause);
        this.state = state;
        this.httpCode = httpCode;
    }
}

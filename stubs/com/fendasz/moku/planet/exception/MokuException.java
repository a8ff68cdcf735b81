// Stand-in for the Moku task-wall SDK (com.fendasz.moku.planet): the SDK's checked error.
package com.fendasz.moku.planet.exception;

public class MokuException extends Exception {
    public MokuException(String message) {
        super(message);
    }
}

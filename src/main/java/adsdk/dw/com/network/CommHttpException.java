package adsdk.dw.com.network;

/** A request the server did not answer with success. */
public class CommHttpException extends Exception {
    public CommHttpException(String message) {
        super(message);
    }
}

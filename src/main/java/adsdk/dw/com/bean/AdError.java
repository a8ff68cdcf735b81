package adsdk.dw.com.bean;

/**
 * An ad error of this SDK: a code (string; the SDK's own "1101".."1104" or a vendor's number) and a
 * message.
 */
public class AdError {
    private final String errorCode;
    private final String errorMsg;

    public AdError(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}

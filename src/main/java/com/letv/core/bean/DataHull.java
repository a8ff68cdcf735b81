package com.letv.core.bean;

/**
 * What the request stack knows about one response besides the parsed bean: how far it got
 * (dataType), the error code and message the server or parser gave, the raw text and headers.
 */
public class DataHull implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    /** Values of dataType. */
    public interface DataType {
        int DATA_IS_NULL = 257;
        int DATA_CAN_NOT_PARSE = 258;
        int DATA_IS_INTEGRITY = 259;
        int DATA_NO_UPDATE = 260;
        int DATA_IS_ERR = 261;
        int DATA_TOKEN_LOSE = 262;
        int DATA_PARSE_EXCEPTION = 263;
        int NETWORK_NOT_AVAILABLE = 264;
        int CONNECTION_FAIL = 265;
        int DATA_REQUEST_CANCELED = 266;
    }

    /** errMsg when nothing reported an error code. */
    public static final int NO_ERROR_CODE = -1;
    /** errMsg for a lost or expired login token. */
    public static final int ERROR_TOKEN_LOSE = 5;

    public int dataType;
    public int errMsg = NO_ERROR_CODE;
    public String message;
    public String markId;
    public String sourceData;
    public int httpCode;
    public String requestUrl;
    public String[] errorInfo;
    public java.util.Map<String, String> headers;
    public Object dataEntity;
    public int updataId;

    public int getDataType() {
        return dataType;
    }

    public int getErrMsg() {
        return errMsg;
    }

    public String getMessage() {
        return message;
    }

    public String[] getErrorInfo() {
        return errorInfo;
    }

    public Object getDataEntity() {
        return dataEntity;
    }

    public int getUpdataId() {
        return updataId;
    }

    public boolean isDataIntegrity() {
        return dataType == DataType.DATA_IS_INTEGRITY;
    }
}

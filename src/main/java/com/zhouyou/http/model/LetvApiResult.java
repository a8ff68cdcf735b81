/*
 * Generic response envelope that Gson fills by field name. The data type is fixed by the type
 * argument, e.g. LetvApiResult<CoinProfitBean>, and isOk() reduces the outcome to the code alone.
 */
package com.zhouyou.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * The server's response envelope: {"code": 0, "msg": "...", "data": {...}}. Code 0 is success; the
 * message may also come as "message".
 */
public class LetvApiResult<T> {
    private int code;
    @SerializedName(value = "msg", alternate = {"message"})
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Only the code decides success. A response with no code field leaves code at 0 and so counts
     * as success.
     */
    public boolean isOk() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "LetvApiResult{code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }
}

package com.jaldavan.base.bean;

import java.io.Serializable;

/**
 * The envelope every API answer carries: a code (200 is ok) and a message.
 */
public class BaseBean implements Serializable {

    private int code;
    private String message;

    public BaseBean() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

/*
 * Holds one network result: a status code (-1 until set), a message and JSON data.
 */
package com.jaldavan.user.bean;

import com.letv.core.bean.LetvBaseBean;

import org.json.JSONObject;

/**
 *  网络请求结果实体
 */
public class VolleyResultBean implements LetvBaseBean {

    public int code = -1;
    public String message;
    public JSONObject data;
}

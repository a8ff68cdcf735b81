/*
 * Keeps tip texts in a map keyed by string, where each TipBean pairs a code with its message. The
 * map starts empty, so looking up an absent code returns null.
 */
package com.letv.core.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Tip texts by code, which the server may replace.
 */
public class TipMapBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public static class TipBean implements LetvBaseBean {
        private static final long serialVersionUID = 1L;
        public String code;
        public String message;
    }

    public HashMap<String, TipBean> map = new HashMap<String, TipBean>();
}

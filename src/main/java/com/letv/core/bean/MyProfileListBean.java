/*
 * Lists the profile page's blocks in order; each block has a name, a content style and its
 * operated items as HomeMetaData.
 */
package com.letv.core.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Blocks of the profile page.
 */
public class MyProfileListBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public static class MyProfileBlockBean implements LetvBaseBean {
        private static final long serialVersionUID = 1L;
        public String blockName;
        public String contentStyle;
        /**
         * Both this list and the outer block list start empty, so an absent block or item list
         * reads as empty, not null.
         */
        public ArrayList<HomeMetaData> list = new ArrayList<HomeMetaData>();
    }

    public ArrayList<MyProfileBlockBean> list = new ArrayList<MyProfileBlockBean>();
}

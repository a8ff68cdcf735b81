/*
 * Describes a collection card: a title, a style code, and the albums it lists, each album carrying
 * its id, names, category, cast and a 16:9 picture as strings.
 */
package com.letv.core.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * A collection (series of albums) shown on the half-screen player.
 */
public class CollectionListBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public static class CollectionBean implements LetvBaseBean {
        private static final long serialVersionUID = 1L;
        public String pid;
        public String nameCn;
        public String subTitle;
        public String subCategory;
        public String actor;
        public String starring;
        public String pic169;
    }

    public String title;
    /** "111" shows the albums numbered. */
    public String style = "";
    /**
     * Starts empty, so an answer without albums leaves an empty list rather than null; style
     * likewise starts as an empty string.
     */
    public ArrayList<CollectionBean> mList = new ArrayList<CollectionBean>();
}

package com.letv.core.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * The watermark of a channel: its images with their positions.
 */
public class WaterMarkBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public static class Imgs implements LetvBaseBean {
        private static final long serialVersionUID = 1L;
        public String URL100;
        public String POSITION;
        /** Seconds the mark stays before the next one. */
        public String LASTTIME;
    }

    public String OFFSET;
    public ArrayList<Imgs> imgses = new ArrayList<Imgs>();
}

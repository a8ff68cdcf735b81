package com.letv.core.bean;

import java.util.ArrayList;

/**
 * The user's liked videos with the total the server counts.
 */
public class FavouriteBeanList extends ArrayList<VideoBean> implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public int total;
}

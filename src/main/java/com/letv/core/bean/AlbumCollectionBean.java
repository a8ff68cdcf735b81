package com.letv.core.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * A collection page: its title, picture and albums.
 */
public class AlbumCollectionBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public String title;
    public String pic;
    /** "1" shows the albums ranked. */
    public String showOrder;
    public ArrayList<AlbumInfo> albums = new ArrayList<AlbumInfo>();
}

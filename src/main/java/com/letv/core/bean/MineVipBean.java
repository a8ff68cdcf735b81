package com.letv.core.bean;

import java.util.ArrayList;

/**
 * The VIP block of the mine page.
 */
public class MineVipBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public String blockName;
    public ArrayList<HomeMetaData> mVipList = new ArrayList<HomeMetaData>();
}

/*
 * Contract for the live card list: the host supplies the items and the set of booked programs,
 * then reads a BaseAdapter to display them.
 */
package com.letv.android.client.commonlib.messagemodel;

import android.widget.BaseAdapter;

import com.letv.core.bean.LiveRemenListBean;

import java.util.List;
import java.util.Set;

/**
 * 首页卡片
 */

public interface LiveCardProtocol {
    void setList(List<LiveRemenListBean.LiveRemenBaseBean> mDataSet);

    BaseAdapter getAdapter();

    /**
     * Takes the subscribed program ids as a set of strings.
     */
    void setBookedPrograms(Set<String> subscribedList);
}

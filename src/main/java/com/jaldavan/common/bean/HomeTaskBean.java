package com.jaldavan.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The task page (/v1/task/list): the tasks, the treasure box and the number of invitees.
 */
public class HomeTaskBean implements Serializable {
    private List<HomeTaskListBean> list;
    private TreasureBox treasure_box;
    private int inviter_count;

    public List<HomeTaskListBean> getList() {
        return list;
    }

    public TreasureBox getTreasure_box() {
        return treasure_box;
    }

    public int getInviter_count() {
        return inviter_count;
    }
}

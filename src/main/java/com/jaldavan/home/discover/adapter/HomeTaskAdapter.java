package com.jaldavan.home.discover.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaldavan.common.bean.HomeTaskListBean;
import com.jaldavan.home.R;

/**
 * The rewards tab's task list: title, coin reward, progress and a button whose text follows the
 * task's state (do it, claim it, done). The button (task_item_btn_go) and the rule link
 * (task_item_h5) are child-clickable; HomeTaskFragment handles them.
 */
public class HomeTaskAdapter extends BaseQuickAdapter<HomeTaskListBean, BaseViewHolder> {

    public HomeTaskAdapter() {
        super(R.layout.home_task_item);
        addChildClickViewIds(R.id.task_item_btn_go, R.id.task_item_h5);
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeTaskListBean item) {
        holder.setText(R.id.task_item_title, item.getTitle());
        holder.setText(R.id.task_item_coin, "+" + item.getCoin() + "金币");
        holder.setText(R.id.task_item_desc, item.getFrequency() > 0
                ? "已完成 " + Math.min(item.getFinish(), item.getFrequency()) + "/" + item.getFrequency() : "");
        boolean hasRule = item.getExt() != null && !TextUtils.isEmpty(item.getExt().getUrl());
        holder.setGone(R.id.task_item_h5, !hasRule);
        holder.setText(R.id.task_item_h5, "查看规则");
        holder.setText(R.id.task_item_btn_go, buttonText(item));
    }

    /**
     * A task counts as done when frequency is above 0 and finish has reached it; then award 0 can
     * still be claimed and any other value was claimed already (the rules HomeTaskFragment acts on).
     */
    static String buttonText(HomeTaskListBean item) {
        boolean done = item.getFrequency() > 0 && item.getFinish() >= item.getFrequency();
        if (done && item.getType() != 2 && item.getType() != 7) {
            return item.getAward() == 0 ? "领取" : "已完成";
        }
        switch (item.getType()) {
            case 1:
                return "去分享";
            case 2:
            case 3:
                return "去观看";
            case 4:
                return item.getAward() == 0 ? "去开启" : "已完成";
            case 5:
                return "去签到";
            case 6:
                return "去看看";
            case 7:
                return "去解锁";
            default:
                return "去完成";
        }
    }
}

/*
 * Binds one money-making task row: the title, the per-task reward for ordinary and VIP users as
 * formatted by StringUtils.formatStone, and up to five tags. One tag comes from the task type, two
 * come from a JSON array string, one shows a paid total from count and ore, and one shows the
 * minutes the task takes. On every bind each tag is explicitly shown or hidden, so recycled rows
 * never keep another task's tags.
 */
package com.jaldavan.home.makemoney.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaldavan.home.R;
import com.jaldavan.home.makemoney.bean.MakeMoneyTaskBean;
import com.letv.core.utils.StringUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 赚钱-任务列表
 */
public class HomeMakeMoneyPageAdapter extends BaseQuickAdapter<MakeMoneyTaskBean, BaseViewHolder> {

    public HomeMakeMoneyPageAdapter() {
        super(R.layout.home_makemoney_fragment_page_item);
    }

    public HomeMakeMoneyPageAdapter(@Nullable List<MakeMoneyTaskBean> data) {
        super(R.layout.home_makemoney_fragment_page_item, data);
    }


    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final MakeMoneyTaskBean item) {
        baseViewHolder.setText(R.id.makemoney_item_title, item.getTitle());
        baseViewHolder.setText(R.id.makemoney_item_title_once, StringUtils.formatStone(String.valueOf(item.getOrd_ore())));
        baseViewHolder.setText(R.id.makemoney_item_title_member_once, "会员" + StringUtils.formatStone(String.valueOf(item.getVip_ore())));
        // Types 1 to 3 each pick a label and background. Any other value hides the tag and clears
        // its text.
        if (item.getType() == 1) {//1 = 通过 2= 简单 3 = 高价
            baseViewHolder.setGone(R.id.makemoney_item_tag1, false);
            baseViewHolder.setText(R.id.makemoney_item_tag1, "易通过");
            baseViewHolder.setBackgroundResource(R.id.makemoney_item_tag1, R.drawable.home_makemoney_page_item_pass_bg);
        } else if (item.getType() == 2) {//1 = 通过 2= 简单 3 = 高价
            baseViewHolder.setGone(R.id.makemoney_item_tag1, false);
            baseViewHolder.setText(R.id.makemoney_item_tag1, "超简单");
            baseViewHolder.setBackgroundResource(R.id.makemoney_item_tag1, R.drawable.home_makemoney_page_item_simple_bg);
        } else if (item.getType() == 3) {//1 = 通过 2= 简单 3 = 高价
            baseViewHolder.setGone(R.id.makemoney_item_tag1, false);
            baseViewHolder.setText(R.id.makemoney_item_tag1, "高价");
            baseViewHolder.setBackgroundResource(R.id.makemoney_item_tag1, R.drawable.home_makemoney_page_item_high_bg);
        } else {
            baseViewHolder.setGone(R.id.makemoney_item_tag1, true);
            baseViewHolder.setText(R.id.makemoney_item_tag1, "");
        }

        // Both array-driven tags are hidden first, so each one appears only if the array has an
        // entry for it.
        baseViewHolder.setGone(R.id.makemoney_item_tag2, true);
        baseViewHolder.setGone(R.id.makemoney_item_tag5, true);
        if (!TextUtils.isEmpty(item.getTags())) {
            try {
                // Only the first two entries are used. "1" (or the number 1, which optString turns
                // into "1") shows 精选, and any other value shows 限时. For example, ["1","2"] gives
                // 精选 then 限时.
                JSONArray jsonArray = new JSONArray(item.getTags());
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (i == 0) {
                        baseViewHolder.setGone(R.id.makemoney_item_tag2, false);
                        if ("1".equals(jsonArray.optString(i))) {
                            baseViewHolder.setText(R.id.makemoney_item_tag2, "精选");
                        } else {
                            baseViewHolder.setText(R.id.makemoney_item_tag2, "限时");
                        }
                    } else if (i == 1) {
                        baseViewHolder.setGone(R.id.makemoney_item_tag5, false);
                        if ("1".equals(jsonArray.optString(i))) {
                            baseViewHolder.setText(R.id.makemoney_item_tag5, "精选");
                        } else {
                            baseViewHolder.setText(R.id.makemoney_item_tag5, "限时");
                        }
                    }
                }
            } catch (JSONException e) {
                // A parse failure happens before the loop, so both array tags stay hidden after it
                // is logged.
                e.printStackTrace();
            }
        }

        // The tag shows only when both values are positive, which rules out zero and negative
        // totals.
        if (item.getCount() > 0 && item.getOre() > 0) {
            baseViewHolder.setGone(R.id.makemoney_item_tag3, false);
            // Integer division drops the remainder. For example, count 250 and ore 30 give 7500 /
            // 100 = 75, shown as "已付75工资".
            long allMoney = item.getCount() * item.getOre() / 100;
            baseViewHolder.setText(R.id.makemoney_item_tag3, "已付" + allMoney + "工资");
        } else {
            baseViewHolder.setGone(R.id.makemoney_item_tag3, true);
        }


        // For example, a take_up_time of 5 shows "5分钟完成". Zero or less hides the tag.
        if (item.getTake_up_time() > 0) {
            baseViewHolder.setGone(R.id.makemoney_item_tag4, false);
            baseViewHolder.setText(R.id.makemoney_item_tag4, item.getTake_up_time() + "分钟完成");
        } else {
            baseViewHolder.setGone(R.id.makemoney_item_tag4, true);
        }
    }
}

/*
 * Binds each daily reward setting to a cell of the sign-in calendar, numbering cells from 1 by
 * their place in the list. The host sets the current day and sign status, and convert combines
 * them into a current position: cells before it are drawn as signed, the cell at it as the one to
 * claim, and the cell after it gets a tomorrow mark once the status is 1 or more. Cash rewards
 * (type "2") use a red packet image with the amount in a bubble; others use a coin showing the
 * formatted amount.
 */
package com.jaldavan.user.signIn;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaldavan.user.R;
import com.letv.android.client.tools.sign.SignRewrardBean;
import com.letv.android.client.tools.util.NumberUtil;
import com.letv.core.utils.UIsUtils;

import java.util.List;

public class SignRecycleAdapter extends BaseQuickAdapter<SignRewrardBean.RewardSettingBean, BaseViewHolder> {
    private Context mContext;
    /**
     * Day count set by the host; combined with the status in convert to find the cell to claim.
     */
    private int mCurrentDay = 1;
    /**
     * 0 moves the current cell one day past mCurrentDay; 1 gives the current cell the double-claim
     * look; values above 1 show it as signed.
     */
    private int mCurrentSignStatus = 0;

    public SignRecycleAdapter(Context context, int layoutResId, List<SignRewrardBean.RewardSettingBean> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    /**
     * 设置当前签到的天数
     *
     * @param mCurrentDay
     */
    public void setCurrentDay(int mCurrentDay) {
        this.mCurrentDay = mCurrentDay;
    }

    /**
     * 设置当前签到状态
     *
     * @param status
     */
    public void setCurrentSignStatus(int status) {
        mCurrentSignStatus = status;
    }

    @Override
    protected void convert(BaseViewHolder helper, SignRewrardBean.RewardSettingBean item) {
        // Example: day 3 with status 0 gives position 4, so cells 1 to 3 are signed and cell 4 is
        // next; day 3 with status 1 gives 3, so cell 3 is current and cell 4 gets the tomorrow
        // mark.
        int currentPosition = mCurrentDay;
        if (mCurrentSignStatus == 0)
            currentPosition += 1;
        // One-based day number taken from the item's place in the adapter data.
        int position = getItemPosition(item) + 1;

        TextView itemView = helper.getView(R.id.item_days_title);
        itemView.setText(position + "天");
        // Views are recycled, so the title background and margin are reset as well.
        itemView.setBackgroundResource(R.color.transparent);
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) itemView.getLayoutParams();
        titleParams.leftMargin = UIsUtils.dipToPx(4);

        TextView coinView = helper.getView(R.id.item_coin_textview);
        coinView.setText("");
        TextView bubbleIconView = helper.getView(R.id.buddle_icon);
        bubbleIconView.setVisibility(View.GONE);

        // Base look for a cell that is neither signed nor current; the later branches override it.
        if (isMoneyType(item)) {
            // 现金
            coinView.setBackgroundResource(R.mipmap.sign_gift_redpacket);
            ViewGroup.LayoutParams params = coinView.getLayoutParams();
            // Sizes are set on every bind because a recycled view may still carry the other reward
            // type's size.
            params.height = UIsUtils.dipToPx(50);
            params.width = UIsUtils.dipToPx(50);

            bubbleIconView.setText(item.getCoin());
            bubbleIconView.setVisibility(View.VISIBLE);
        } else {
            ViewGroup.LayoutParams params = coinView.getLayoutParams();
            params.height = UIsUtils.dipToPx(28);
            params.width = UIsUtils.dipToPx(28);
            coinView.setBackgroundResource(R.drawable.item_sign_coin_bg);

            // 金币
            coinView.setText(NumberUtil.formatCount(item.getCoin()));
        }

        // 已经签到的先显示
        if (position < currentPosition) {
            // Signed cells drop the coin amount, while cash cells keep their amount in the bubble
            // on a grey packet.
            coinView.setText("");
            if (isMoneyType(item)) {
                coinView.setBackgroundResource(R.mipmap.sign_gift_redpacket_grey);
                ViewGroup.LayoutParams params = coinView.getLayoutParams();
                params.height = UIsUtils.dipToPx(50);
                params.width = UIsUtils.dipToPx(50);

                bubbleIconView.setText(item.getCoin());
                bubbleIconView.setVisibility(View.VISIBLE);
            } else {
                coinView.setBackgroundResource(R.drawable.item_signed_coin_bg);
                ViewGroup.LayoutParams params = coinView.getLayoutParams();
                params.height = UIsUtils.dipToPx(28);
                params.width = UIsUtils.dipToPx(28);

                bubbleIconView.setVisibility(View.GONE);
            }
            itemView.setBackgroundResource(R.color.transparent);
        }

        // 当前领取项
        if (position == currentPosition) {
            if (isMoneyType(item)) {
                // 现金项不作为当前领取项处理
            } else {
                // Status 1 replaces the day title with a double-claim background and drops its
                // left margin; the other branches restore the 4dp margin.
                if (mCurrentSignStatus == 1) {
                    coinView.setText("");
                    coinView.setBackgroundResource(R.drawable.item_sign_double_play);
                    itemView.setText("");
                    itemView.setBackgroundResource(R.drawable.item_sign_double_bg);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemView.getLayoutParams();
                    params.leftMargin = UIsUtils.dipToPx(0);
                } else if (mCurrentSignStatus > 1) {
                    coinView.setText("");
                    coinView.setBackgroundResource(R.drawable.item_signed_coin_bg);
                    bubbleIconView.setVisibility(View.GONE);
                    itemView.setBackgroundResource(R.color.transparent);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemView.getLayoutParams();
                    params.leftMargin = UIsUtils.dipToPx(4);
                }
            }
        }

        // 已经签到了，展示即将签到角标
        ImageView mMarkTomorrowToSignIcon = helper.getView(R.id.tomorrow_mark_icon);
        // Status 0 never shows the mark, and the mark sits only on the cell right after the
        // current one.
        if (position == currentPosition + 1 && mCurrentSignStatus >= 1) {
            mMarkTomorrowToSignIcon.setVisibility(View.VISIBLE);
        } else {
            mMarkTomorrowToSignIcon.setVisibility(View.GONE);
        }
    }

    private boolean isMoneyType(SignRewrardBean.RewardSettingBean item) {
        // A null item counts as a coin reward.
        return item != null && item.getType().equals("2");
    }

    private boolean cashRewardDay(int position) {
        // True for days 6, 12, 18, 24 and 30, every sixth day up to thirty.
        if (position == 6 || position == 12 || position == 18 || position == 24 || position == 30) {
            return true;
        }
        return false;
    }
}

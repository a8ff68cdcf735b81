/*
 * Shows a card of live streams in the half-screen view, with a more action that opens the main
 * activity on its Huya tab. setData uses the card list itself as the inherited mList and sets the
 * style and layout. Only the closed row is bound: fillData loads the screenshot and texts, and the
 * bind callback records how far the user has scrolled. That count goes out with the exposure
 * statistics. A click sends a start-activity message to a live screen chosen by the stream's gid,
 * then logs the click.
 */
package com.letv.android.client.album.half.controller;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.android.client.album.R;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.adapter.PageCardRecyclerAdapter;
import com.letv.android.client.commonlib.config.HuyaPlayActivityConfig;
import com.letv.android.client.commonlib.config.MainActivityConfig;
import com.letv.android.client.commonlib.config.YanZhiLiveActivityConfig;
import com.letv.core.bean.AlbumCardList;
import com.letv.core.bean.AlbumPageCard;
import com.letv.core.bean.HuyaHomeDataBean;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.pagecard.LayoutParser;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.StringUtils;

public class AlbumHalfHuyaController extends AlbumHalfRecyclerViewController<HuyaHomeDataBean, AlbumHalfHuyaController.HuyaCardViewHolder> {

    /**
     * Highest 1-based position bound so far in the closed row. It only grows in this class and is
     * reported as vidcount.
     */
    private int mHasReviewedVideoCount = 0;

    public AlbumHalfHuyaController(Context context, AlbumHalfFragment halfFragment, AlbumPlayer player) {
        super(context, halfFragment, player);

        // Replaces the inherited expand-more listener. It logs an h44 click at position 0, then
        // asks the message bus to start the main activity on the Huya tab with "0".
        onExpendMoreClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                statistics(true, "h44", 0, mCardTitle, null, false, false);

                LeMessageManager.getInstance().dispatchMessage(mContext, new LeMessage(LeMessageManager.MSG_START_ACTIVITY,
                        new MainActivityConfig(mContext).createForHuyaTab("0")));
            }
        };
    }

    public void setData(AlbumCardList.CardArrayList<HuyaHomeDataBean> cardList, AlbumPageCard albumPageCard) {
        // Reset first so that an empty list leaves the card unplaced.
        controllerPosition = -1;

        if (BaseTypeUtils.isListEmpty(cardList)) {
            return;
        }

        // The card list object itself becomes mList, and its cardStyle, cardRows and cardTitle
        // configure the card.
        mList = cardList;
        controllerPosition = albumPageCard.huya.position;

        // Style 425 is passed as the default when the list gives no style.
        String cardStyle = StringUtils.getString(cardList.cardStyle, "425");
        setCardParams(cardList.cardRows, cardStyle, cardList.cardTitle);

        setLayoutParams(albumPageCard, albumPageCard.huya, mList.size());
    }

    @Override
    public void statisticsCardExposure() {
        // Reported only when mHasStatisticsShow is set. After positions 0 to 3 have been bound it
        // sends vidcount=4.
        if (mHasStatisticsShow) {
            statistics(false, "h44", -1, mCardTitle, "vidcount=" + mHasReviewedVideoCount, false, false);
        }
    }

    @Override
    public HuyaCardViewHolder createCardItemHolder(LayoutParser parser, String styleName) {
        return new HuyaCardViewHolder(mContext, parser, styleName);
    }

    @Override
    public void onBindClosedCardItemViewHolder(PageCardRecyclerAdapter.ItemViewHolder<HuyaCardViewHolder> itemHolder, HuyaHomeDataBean bean, int position) {
        fillData(itemHolder.mCardHolder, bean);
        // Example: binding position 3 raises the count to 4. Rebinding position 1 later leaves it
        // at 4.
        if (position + 1 > mHasReviewedVideoCount) {
            mHasReviewedVideoCount = position + 1;
        }
    }

    @Override
    public void onBindExpandCardItemViewHolder(PageCardRecyclerAdapter.ItemViewHolder<HuyaCardViewHolder> itemHolder, HuyaHomeDataBean bean, int position, int viewType) {
    }

    @Override
    protected void onClickItem(HuyaHomeDataBean bean, int position) {
        if (bean == null) {
            return;
        }
        // Streams with gid 2168 open the YanZhi live screen and all others open the Huya play
        // screen. Both get the same uid, screenshot, nick, gid and game name.
        if ("2168".equals(bean.gid)) {
            LeMessageManager.getInstance().dispatchMessage(mContext, new LeMessage(LeMessageManager.MSG_START_ACTIVITY,
                    new YanZhiLiveActivityConfig(mContext).create(bean.uid, bean.screenshot, bean.nick, bean.gid, bean.gameFullName, false)));
        } else {
            LeMessageManager.getInstance().dispatchMessage(mContext, new LeMessage(LeMessageManager.MSG_START_ACTIVITY,
                    new HuyaPlayActivityConfig(mContext).create(bean.uid, bean.screenshot, bean.nick, bean.gid, bean.gameFullName, false)));
        }
        // Logged after the launch message is dispatched, with a 1-based position.
        statistics(true, "h44", position + 1, mCardTitle, null, false, true);
    }

    private void fillData(HuyaCardViewHolder holder, HuyaHomeDataBean bean) {
        ImageDownloader.getInstance().huyaDownload(holder.image, bean.screenshot, R.drawable.placeholder_no_corner, ImageView.ScaleType.FIT_XY);
        holder.title.setText(bean.introduction);
        holder.anchorName.setText(bean.nick);
        holder.watchNum.setText(bean.totalCount);
    }

    /**
     * Holds the views looked up by name in the parser's layout for the style. Each lookup is given
     * a new view of the same type as the fallback argument.
     */
    public static class HuyaCardViewHolder {
        private ImageView image;
        public TextView anchorName;
        public TextView watchNum;
        public TextView title;

        public HuyaCardViewHolder(Context context, LayoutParser parser, String styleName) {
            image = parser.getViewByName(styleName, "image", new ImageView(context));
            anchorName = parser.getViewByName(styleName, "anchor_name", new TextView(context));
            watchNum = parser.getViewByName(styleName, "watch_num", new TextView(context));
            title = parser.getViewByName(styleName, "title", new TextView(context));
        }
    }

}

/*
 * Fills a half-screen card with HomeMetaData items and opens a room when one is tapped. setData
 * adopts the given list only when it is non-empty and the preference enabling it is on, then
 * records the card position, style, title and layout size. Closed-card binding fills the image,
 * title and score of each item and keeps the highest 1-based position drawn so far. The "more"
 * control records statistics and asks for the main activity to open on a specific tab.
 */
package com.letv.android.client.album.half.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.android.client.album.R;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.adapter.PageCardRecyclerAdapter;
import com.letv.android.client.commonlib.config.MainActivityConfig;
import com.letv.core.bean.AlbumCardList;
import com.letv.core.bean.AlbumPageCard;
import com.letv.core.bean.HomeMetaData;
import com.letv.core.db.PreferencesManager;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.pagecard.LayoutParser;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.StringUtils;

public class AlbumHalfShanYinController extends AlbumHalfRecyclerViewController<HomeMetaData, AlbumHalfShanYinController.ShanYinCardViewHolder> {

    /**
     * Holds the highest 1-based position bound so far: binding positions 0 through 3 makes it 4,
     * and rebinding position 1 afterwards leaves it at 4.
     */
    private int mHasReviewedVideoCount = 0;

    public AlbumHalfShanYinController(Context context, AlbumHalfFragment fragment, AlbumPlayer player) {
        super(context, fragment, player);

        // Replaces the inherited expand-more listener so "more" opens the main activity tab
        // instead of expanding the card.
        onExpendMoreClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statistics(true, "h33", 0, mCardTitle, "" + "type=bee", false, false);
                LeMessageManager.getInstance().dispatchMessage(mContext, new LeMessage(LeMessageManager.MSG_START_ACTIVITY, new MainActivityConfig(mContext).createForShanYinTab()));
            }
        };

    }

    public void setData(AlbumCardList.CardArrayList<HomeMetaData> shanYinCardList, AlbumPageCard pageCard) {
        // The reset means a skipped list leaves the card with no position.
        controllerPosition = -1;
        // An empty list or a disabled preference returns before mList is touched, so the previous
        // list stays.
        if(BaseTypeUtils.isListEmpty(shanYinCardList) || !PreferencesManager.getInstance().getShanningEnable()) {
            return;
        }

        // mList now refers to the caller's list object itself, so later changes to that list show
        // in the card.
        mList = shanYinCardList;
        int cardPosition = pageCard.shanYin.position;
        controllerPosition = cardPosition;

        // 样式与标题
        String style = StringUtils.getString(shanYinCardList.cardStyle, "517");
        setCardParams(shanYinCardList.cardRows, style, shanYinCardList.cardTitle);

        setLayoutParams(pageCard, pageCard.shanYin, shanYinCardList.size());
    }

    @Override
    public void statisticsCardExposure() {
        // Exposure is reported only when mHasStatisticsShow is set, and uses position -1.
        if(!mHasStatisticsShow){
            return;
        }
        statistics(false, "h33", -1, mCardTitle, "type=bee", false, false);
    }

    @Override
    public AlbumHalfShanYinController.ShanYinCardViewHolder createCardItemHolder(LayoutParser parser, String id) {
        return new AlbumHalfShanYinController.ShanYinCardViewHolder(mContext, parser, id);
    }

    @Override
    public void onBindClosedCardItemViewHolder(PageCardRecyclerAdapter.ItemViewHolder<ShanYinCardViewHolder> holder, HomeMetaData bean, int position) {
        ShanYinCardViewHolder h = holder.mCardHolder;
        fillData(h, bean);

        int count = position + 1;
        // Only growth is stored, so scrolling back does not lower the count.
        if(count > mHasReviewedVideoCount) {
            mHasReviewedVideoCount = count;
        }
    }

    @Override
    public void onBindExpandCardItemViewHolder(PageCardRecyclerAdapter.ItemViewHolder<ShanYinCardViewHolder> holder, HomeMetaData bean, int index, int pos) {

    }

    @Override
    protected void onClickItem(HomeMetaData shanYin, int position) {
        // A null item sends neither the message nor statistics.
        if(shanYin == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("room_id", shanYin.id);
        bundle.putString("from", "album");
        bundle.putString("category", LetvUtils.getChannelName(shanYin.cid));
        // The room request carries the room id, the "album" source and the channel name derived
        // from cid.
        LeMessageManager.getInstance().dispatchMessage(new LeMessage(23008, bundle));

        // Statistics are recorded after the message is dispatched, with a 1-based position.
        statistics(true, "h33", position + 1, mCardTitle, "" + "type=bee", false, true);
    }

    private void fillData(ShanYinCardViewHolder holder, HomeMetaData shanYin) {
        // The picture is stretched with FIT_XY, using a placeholder drawable.
        ImageDownloader.getInstance().download(holder.image, shanYin.pic169, R.drawable.placeholder_no_corner, ImageView.ScaleType.FIT_XY);
        holder.title.setText(shanYin.nameCn);
        // The score goes into the watch-count view, next to the hot icon; the watermark and anchor
        // name stay hidden.
        holder.watchNum.setText(shanYin.score);
        holder.waterMark.setVisibility(View.GONE);
        holder.anchorName.setVisibility(View.GONE);
        holder.watchNumIcon.setImageResource(R.drawable.shanyin_hot);
    }

    public static class ShanYinCardViewHolder {

        private ImageView image;

        public TextView watchNum;

        public TextView title;

        private ImageView waterMark;

        public TextView anchorName;

        private ImageView watchNumIcon;

        /**
         * Each view is looked up by name within the layout for id, with a newly created view of
         * the same type passed as the third argument.
         */
        public ShanYinCardViewHolder(Context context, LayoutParser parser, String id) {
            image = parser.getViewByName(id, "image", new ImageView(context));
            watchNum = parser.getViewByName(id, "watch_num", new TextView(context));
            title = parser.getViewByName(id, "title", new TextView(context));
            waterMark = parser.getViewByName(id, "watermark", new ImageView(context));
            anchorName = parser.getViewByName(id, "anchor_name", new TextView(context));
            watchNumIcon = parser.getViewByName(id, "watch_num_icon", new ImageView(context));
        }
    }
}
